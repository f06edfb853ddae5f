package com.brarolia.library.device;

public interface RangeCallback {
    /**
     * Delivers a result code and message with the current and target distance.
     */
    public void onRange(int code,String msg,int currentDistance,int targetDistance);
}
