/*
 * Callback for card-adding status frames; the int state holds a single byte of the frame.
 */
package com.brarolia.library.device;

public interface StatusV2Callback {
    /**
     * Delivers the result code and message of a card-adding status frame, with its state byte.
     */
    public void onStatusV2(int code, String msg, int state);
}
