package com.brarolia.library.device;

public interface GroupCallback {
    /**
     * Delivers a result code and a message for a group.
     */
    public void onGroup(int code,String msg);
}
