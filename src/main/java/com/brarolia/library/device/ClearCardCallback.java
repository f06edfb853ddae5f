/*
 * Single-method callback returning the lock's answer to the clear-cards command.
 */
package com.brarolia.library.device;

public interface ClearCardCallback {
    /**
     * Delivers the result code and message of clearing the cards.
     */
    public void onClearCard(int code, String msg);
}
