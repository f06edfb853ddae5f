package com.brarolia.library.device;

import com.brarolia.library.module.TimeSlot;

public interface KeyUpdateCallback {
    /**
     * Delivers a result code and message with the updated TimeSlot.
     */
    public void onKeyUpdate(int code, String msg, TimeSlot timeSlot);
}
