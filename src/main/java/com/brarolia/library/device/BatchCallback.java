package com.brarolia.library.device;

public interface BatchCallback {
    /**
     * Delivers a result code and a message for a batch.
     */
    public void onBatch(int code, String msg);
}
