package com.brarolia.library.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.brarolia.library.module.Device;

/**
 * Scan callback for API below 21. Every result that parses is forwarded; the only other filter is
 * the service UUID passed to startLeScan.
 */
class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final BleService service;

    LeScanListener(BleService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(
            final BluetoothDevice device,
            final int rssi,
            final byte[] scanRecord) {
        Log.i("BleService", "onLeScan: " + device.getName());

        // Results are dropped while no scan listener is set, and so are the ones the parser drops.
        Device result = Device.fromBluetoothDeviceWithRssi(device, rssi, scanRecord);
        if (BleService.scanListener != null && result != null) {
            BleService.scanListener.onScanResult(result);
        }
    }
}
