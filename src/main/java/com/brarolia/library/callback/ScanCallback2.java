package com.brarolia.library.callback;

import com.brarolia.library.module.Device;

/**
 * Connection-state changes for the SDK's caller: the GATT status and the new state.
 */
public interface ScanCallback2 {
    void onDeviceState(Device device, int status, int newState);
}
