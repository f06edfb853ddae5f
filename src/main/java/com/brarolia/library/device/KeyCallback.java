package com.brarolia.library.device;

public interface KeyCallback {
    /**
     * Delivers a result code and message together with a key id.
     */
    public void onKeyResult(int code, String msg, int keyId);
}
