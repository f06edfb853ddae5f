package com.brarolia.library.device;

public interface ConnectCallback {
    /**
     * Delivers a result code and a message for a connect attempt.
     */
    public void onConnectResult(int code, String msg);
}
