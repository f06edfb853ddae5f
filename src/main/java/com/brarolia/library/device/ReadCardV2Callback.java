/*
 * Callback for index lookups of second-generation keys; ReadCardV2NfcCallback covers the lookup by
 * NFC id.
 */
package com.brarolia.library.device;

import com.brarolia.library.module.TimeSlot;

public interface ReadCardV2Callback {
    /**
     * Delivers the result code and message of reading a second-generation key by index, with its
     * time slot.
     */
    public void onReadCardV2(int code, String msg, TimeSlot timeSlot);
}
