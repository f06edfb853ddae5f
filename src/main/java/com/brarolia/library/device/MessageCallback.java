package com.brarolia.library.device;

public interface MessageCallback {
    /**
     * Delivers a result code and a message, with no other data.
     */
    public void onMessage(int code, String msg);
}
