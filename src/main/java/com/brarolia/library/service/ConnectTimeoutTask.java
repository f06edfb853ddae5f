/*
 * Runnable that disconnects the service's current device through BleService.disconnect when a
 * connection timeout fires.
 */
package com.brarolia.library.service;

import android.util.Log;

class ConnectTimeoutTask implements Runnable {
    final BleService service;

    ConnectTimeoutTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // 连接超时，断开当前设备
        Log.i("BleService", "连接设备超时");
        service.disconnect(service.device);
    }
}
