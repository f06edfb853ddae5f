package com.brarolia.library.device;

public interface InfoEventCallback {
    /**
     * Delivers a result code and a message for an info event.
     */
    public void onInfoEvent(int code, String msg);
}
