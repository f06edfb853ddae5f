package com.brarolia.library.device;

public interface ErrorCallback {
    /**
     * Delivers an error code and a message, with no other data.
     */
    public void onError(int code, String msg);
}
