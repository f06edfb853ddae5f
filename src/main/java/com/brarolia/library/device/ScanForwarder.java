/*
 * Passes each Device found by the service's scan to the SDK callback's onScanResult; with a null
 * callback, results are dropped.
 */
package com.brarolia.library.device;

import com.brarolia.library.module.Device;

class ScanForwarder implements ScanListener {
    final BleDeviceManager manager;
    final com.brarolia.library.callback.DisconnectCallback scanCallback;
    ScanForwarder(BleDeviceManager manager,com.brarolia.library.callback.DisconnectCallback callback){
        this.manager = manager;
        scanCallback=callback;
    }
    @Override
    public void onScanResult(Device result){
        if (scanCallback!=null) {
            scanCallback.onScanResult(result);
        }
    }
}
