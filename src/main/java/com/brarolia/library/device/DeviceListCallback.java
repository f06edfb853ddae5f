package com.brarolia.library.device;

import com.brarolia.library.module.CounterFlags;

import java.util.List;

public interface DeviceListCallback {
    /**
     * Delivers a result code and message, the total, and the current items.
     */
    public void onDeviceList(int code, String msg, int total, List<CounterFlags> currentItems);
}
