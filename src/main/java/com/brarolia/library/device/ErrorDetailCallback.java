package com.brarolia.library.device;

public interface ErrorDetailCallback {
    /**
     * Delivers an error code and a message with its detail.
     */
    public void onErrorDetail(int code,String msg);
}
