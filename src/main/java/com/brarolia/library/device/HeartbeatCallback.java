package com.brarolia.library.device;

public interface HeartbeatCallback {
    /**
     * Delivers a result code and a message for a heartbeat.
     */
    public void onHeartbeat(int code, String msg);
}
