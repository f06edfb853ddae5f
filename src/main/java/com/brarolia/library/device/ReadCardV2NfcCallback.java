/*
 * Callback for NFC-id lookups of second-generation keys; it has the same TimeSlot shape as the
 * by-index ReadCardV2Callback.
 */
package com.brarolia.library.device;

import com.brarolia.library.module.TimeSlot;

public interface ReadCardV2NfcCallback {
    /**
     * Delivers the result code and message of reading a second-generation key by NFC id, with its
     * time slot.
     */
    public void onReadCardV2Nfc(int code, String msg, TimeSlot timeSlot);
}
