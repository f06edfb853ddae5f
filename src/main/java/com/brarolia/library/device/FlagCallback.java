package com.brarolia.library.device;

public interface FlagCallback {
    /**
     * Delivers a result code and a message for a flag.
     */
    public void onFlag(int code,String msg);
}
