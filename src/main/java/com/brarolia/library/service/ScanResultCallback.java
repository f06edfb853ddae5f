/*
 * Forwards API 21+ scan results and scan errors to the static listeners on BleService.
 */
package com.brarolia.library.service;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.brarolia.library.module.Device;

import java.util.List;

class ScanResultCallback extends ScanCallback {
    final BleService service;

    ScanResultCallback(BleService service) {
        super();
        this.service = service;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Results are parsed only while a scan listener is set. Results that fail to parse, or
        // whose device type is not "2" or "0", are dropped.
        if (BleService.scanListener != null) {
            Device device = Device.fromScanResult(result);
            if (device != null && ((device.getDeviceType().equals("2")) ||
                    (device.getDeviceType().equals("0")))) {

                BleService.scanListener.onScanResult(device);
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batch results are not forwarded; the ScanSettings built in BleService set no report
        // delay, so no batching is requested.
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        Log.e("BleService", "onScanFailed: " + errorCode);
        // The error is logged even when no error listener is set.
        if (BleService.scanErrorListener != null) {
            BleService.scanErrorListener.onScanError(errorCode);
        }
    }
}
