/*
 * Callback through which the scanner reports that a scan failed.
 */
package com.brarolia.library.device;

public interface ScanErrorCallback {
    /**
     * Delivers the scanner's failure code, with no message.
     */
    public void onScanError(int code);
}
