package com.brarolia.library.device;

public interface ChangeCallback {
    /**
     * Delivers a result code and a message for a change.
     */
    public void onChange(int code, String msg);
}
