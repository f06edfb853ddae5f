/*
 * Callback for initialising a second-generation card; the lock's chosen slot comes back as an int
 * index.
 */
package com.brarolia.library.device;

public interface InitCardV2Callback {
    /**
     * Delivers the result code and message of initialising a second-generation card, with the
     * lock's index for it.
     */
    public void onInitCardV2(int code, String msg, int index);
}
