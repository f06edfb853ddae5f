package com.brarolia.library.device;

public interface HandleCallback {
    /**
     * Delivers a result code and message together with a handle.
     */
    public void onHandle(int code,String msg,int handle);
}
