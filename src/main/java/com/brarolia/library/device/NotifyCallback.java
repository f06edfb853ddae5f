package com.brarolia.library.device;

public interface NotifyCallback {
    /**
     * Delivers a result code and a message for a notification.
     */
    public void onNotify(int code, String msg);
}
