/*
 * Single-method callback for the lock's reply to a connection-time change.
 */
package com.brarolia.library.device;

public interface TimeSetCallback {
    /**
     * Delivers the result code and message of changing the connection time.
     */
    public void onTimeSet(int code, String msg);
}
