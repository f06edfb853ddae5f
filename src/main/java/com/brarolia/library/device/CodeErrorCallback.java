package com.brarolia.library.device;

public interface CodeErrorCallback {
    /**
     * Delivers a result code and a message for an error.
     */
    public void onCodeError(int code, String msg);
}
