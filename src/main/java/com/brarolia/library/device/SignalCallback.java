package com.brarolia.library.device;

public interface SignalCallback {
    /**
     * Delivers a result code and a message for a signal.
     */
    public void onSignal(int code, String msg);
}
