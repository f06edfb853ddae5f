package com.brarolia.library.device;

public interface CodeEventCallback {
    /**
     * Delivers a result code and a message for an event.
     */
    public void onCodeEvent(int code, String msg);
}
