/*
 * Single-method callback for the lock's reply when switching add-card mode.
 */
package com.brarolia.library.device;

public interface AddCardModeCallback {
    /**
     * Delivers the result code and message of entering or leaving add-card mode.
     */
    public void onAddCardMode(int code,String msg);
}
