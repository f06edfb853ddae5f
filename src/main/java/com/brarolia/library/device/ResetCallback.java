/*
 * Single-method callback for the lock's reply to a restart request.
 */
package com.brarolia.library.device;

public interface ResetCallback {
    /**
     * Delivers the result code and message of the restart command.
     */
    public void onReset(int code, String msg);
}
