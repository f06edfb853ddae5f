/*
 * Single-method callback for the outcome of wiping second-generation cards.
 */
package com.brarolia.library.device;

public interface ClearCardV2Callback {
    /**
     * Delivers the result code and message of clearing the second-generation cards.
     */
    public void onClearCardV2(int code,String msg);
}
