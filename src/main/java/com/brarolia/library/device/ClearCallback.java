package com.brarolia.library.device;

public interface ClearCallback {
    /**
     * Delivers a result code and a message for a clear.
     */
    public void onClear(int code,String msg);
}
