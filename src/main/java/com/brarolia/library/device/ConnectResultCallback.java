/*
 * Reports a GATT connection attempt: the Android BluetoothDevice on success, otherwise a code and
 * message.
 */
package com.brarolia.library.device;

import android.bluetooth.BluetoothDevice;

/**
 * GATT connect result: connected once both subscriptions are done, or failed with a code.
 */
public interface ConnectResultCallback {

    public void onConnected(BluetoothDevice device);
    public void onConnectFailed(int code, String msg);
}
