package com.brarolia.library.device;

public interface ActionCallback {
    /**
     * Delivers a result code and a message for an action.
     */
    public void onAction(int code, String msg);
}
