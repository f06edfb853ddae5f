package com.brarolia.library.device;

public interface StatusCallback {
    /**
     * Delivers a result code and message with status, battery level and flags.
     */
    public void onStatus(int code, String msg, int status, int batteryLevel, int flags);
}
