/*
 * Single-method callback for the result of switching normal-open mode.
 */
package com.brarolia.library.device;

public interface NormalOpenCallback {
    /**
     * Delivers the result code and message of turning normal-open on or off.
     */
    public void onNormalOpen(int code, String msg);
}
