package com.brarolia.library.device;

public interface BytesCallback {
    /**
     * Delivers a result code and message together with raw bytes.
     */
    public void onBytes(int code,String msg,byte[] data);
}
