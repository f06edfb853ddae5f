/*
 * Callback interface with one method, called with the lock's result for adding a V2 card.
 */
package com.brarolia.library.device;

public interface AddCardV2Callback {
    /**
     * Delivers the result code and message of adding a second-generation key.
     */
    public void onAddCardV2(int code, String msg);
}
