/*
 * Single-method callback for the lock's reply to a use-state change.
 */
package com.brarolia.library.device;

public interface UseStateCallback {
    /**
     * Delivers the result code and message of changing the lock's use state.
     */
    public void onUseState(int code, String msg);
}
