package com.brarolia.library.device;

public interface DataSentCallback {
    /**
     * The auth flow keeps the third argument as its fallback counter value.
     */
    public void onDataSent(int code, String msg, int dataLen);

}
