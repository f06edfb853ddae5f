package com.brarolia.library.device;

public interface CountCallback {
    /**
     * Delivers a result code and message together with a count.
     */
    public void onCount(int code, String msg, int count);
}
