/*
 * Receives a device with its status and new connection state; StateForwarder passes this on.
 */
package com.brarolia.library.device;

import com.brarolia.library.module.Device;

public interface DeviceStateCallback {
    public void onDeviceState(Device device, int status, int newState);
}
