/*
 * Reports to the caller whether connecting to a chosen lock succeeded or failed.
 */
package com.brarolia.library.callback;

import com.brarolia.library.module.Device;

/**
 * Result of connectDevice.
 */
public interface DeviceCallback {
    void onConnected(Device device);

    void onConnectFailed(int code, String msg);
}
