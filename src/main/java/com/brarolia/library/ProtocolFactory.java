/*
 * Chooses the GATT listener that drives a lock connection; every call builds a new
 * SunLockGattHandler, so each connection gets its own protocol instance.
 */
package com.brarolia.library;

import com.brarolia.library.gatt.BleGattListener;
import com.brarolia.library.module.Device;
import com.brarolia.library.protocol.SunLockGattHandler;

/**
 * Picks the GATT protocol for a device; SunLockGattHandler is the only one.
 */
public class ProtocolFactory {
    public static BleGattListener createProtocol(Device device) {
        return new SunLockGattHandler();
    }
}
