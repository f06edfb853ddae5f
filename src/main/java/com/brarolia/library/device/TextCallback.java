package com.brarolia.library.device;

public interface TextCallback {
    /**
     * Delivers a result code and a message, with no other data.
     */
    public void onText(int code,String msg);
}
