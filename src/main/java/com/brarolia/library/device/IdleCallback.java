package com.brarolia.library.device;

public interface IdleCallback {
    /**
     * Delivers only a code, with no message, for idle.
     */
    public void onIdle(int code);
}
