package com.brarolia.library.device;

public interface AckCallback {
    /**
     * Delivers a result code and a message for an acknowledgement.
     */
    public void onAck(int code, String msg);
}
