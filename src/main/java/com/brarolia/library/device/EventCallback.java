package com.brarolia.library.device;

public interface EventCallback {
    /**
     * Delivers a result code and a message for an event.
     */
    public void onEvent(int code, String msg);
}
