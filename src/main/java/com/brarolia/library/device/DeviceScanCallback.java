package com.brarolia.library.device;

import android.bluetooth.BluetoothDevice;

/**
 * ConnectForwarder maps a found device to connected and an error to failed.
 */
public interface DeviceScanCallback {

    public void onDeviceFound(BluetoothDevice device);
    public void onDeviceError(int code, String msg);
}
