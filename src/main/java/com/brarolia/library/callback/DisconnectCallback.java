/*
 * Hands the locks a scan finds out of the library as Device objects.
 */
package com.brarolia.library.callback;

import com.brarolia.library.module.Device;

/**
 * Scan results for the SDK's caller, one call per lock found.
 */
public interface DisconnectCallback {
    void onScanResult(Device device);
}
