/*
 * Scan hook in the device package that receives one Device for each result.
 */
package com.brarolia.library.device;

import com.brarolia.library.module.Device;

public interface ScanListener {
    /**
     * ScanForwarder implements this and passes each Device result on.
     */
    public void onScanResult(Device result);
}
