package com.brarolia.library.device;

public interface DataSentCallback {
    /**
     * The auth flow keeps the counter as its fallback when the final result is -1.
     */
    public void onDataSent(int code, String msg, int counter);

}
