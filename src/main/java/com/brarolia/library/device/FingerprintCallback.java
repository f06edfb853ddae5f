/*
 * Callback that reports both the command result and which fingerprint-management mode the lock
 * ends up in.
 */
package com.brarolia.library.device;

public interface FingerprintCallback {
    /**
     * Delivers the result code and message of entering or leaving fingerprint management, with the
     * mode the lock reports.
     */
    public void onFingerprint(int code,String msg, int isFingerprintManagement);
}
