/*
 * Single-method callback for the lock's reply to an unlock-tone change.
 */
package com.brarolia.library.device;

public interface OpenToneCallback {
    /**
     * Delivers the result code and message of setting the unlock tone.
     */
    public void onOpenTone(int code,String msg);
}
