/*
 * Single-method callback returning whether the lock accepted a status-message acknowledgement.
 */
package com.brarolia.library.device;

public interface MessageConfirmCallback {
    /**
     * Delivers the result code and message of confirming a status message to the lock.
     */
    public void onMessageConfirm(int code, String msg);
}
