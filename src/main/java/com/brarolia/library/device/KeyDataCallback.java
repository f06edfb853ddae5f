package com.brarolia.library.device;

import com.brarolia.library.module.TimeSlot;

public interface KeyDataCallback {
    /**
     * Delivers a result code and message together with a TimeSlot.
     */
    public void onKeyData(int code, String msg, TimeSlot timeSlot);
}
