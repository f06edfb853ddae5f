/*
 * Single-method callback answering the admin-card check made while issuing cards.
 */
package com.brarolia.library.device;

public interface ClearEntryCallback {
    /**
     * Delivers the result code and message of verifying the admin card in card-issuing mode.
     */
    public void onClearEntry(int code, String msg);
}
