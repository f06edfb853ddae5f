package com.brarolia.library.device;

public interface RefreshCallback {
    /**
     * Delivers a result code and a message for a refresh.
     */
    public void onRefresh(int code, String msg);
}
