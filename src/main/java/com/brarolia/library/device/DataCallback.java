package com.brarolia.library.device;

public interface DataCallback {
    /**
     * Delivers a result code and a message for data.
     */
    public void onData(int code, String msg);
}
