package com.brarolia.library.device;

public interface StatusCallback {
    /**
     * Delivers the result code and message of a fingerprint-enrolling status frame, with the used
     * and remaining space.
     */
    public void onStatus(int code,String msg,int usedSpace,int remainingSpace);
}
