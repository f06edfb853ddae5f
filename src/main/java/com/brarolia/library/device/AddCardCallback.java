/*
 * Single-method callback carrying the lock's answer to a card-issuing command.
 */
package com.brarolia.library.device;

public interface AddCardCallback {
    /**
     * Delivers the result code and message of issuing a card.
     */
    public void onAddCard(int code, String msg);
}
