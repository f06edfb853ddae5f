/*
 * Starts a filtered BLE scan when posted on BleService's worker handler, and does nothing while a
 * connection is in progress. On API 21 and above it restarts the scan and reposts itself every six
 * seconds, until stopScan removes it or isConnecting ends the loop. Below API 21 it starts one
 * scan and never reposts.
 */
package com.brarolia.library.service;

import android.os.Build;
import android.util.Log;

import java.util.UUID;

class LeScanTask implements Runnable {
    final BleService service;

    LeScanTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.isConnecting) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (service.isBluetoothEnabled()) {
                    UUID[] serviceUuids = new UUID[]{UUID.fromString("00001910-0000-1000-8000-00805f9b34fb")};
                    //定义搜索目标的UUID，我们只搜索自己的蓝牙服务设备
                    service.bluetoothAdapter.startLeScan(serviceUuids, service.leScanCallback);
                }
            } else { // 21及以上版本的蓝牙API
                Log.i("BleService", "mBluetoothLeScanner:" + service.leScanner);
                if (service.isBluetoothEnabled()) {
                    if (service.leScanner == null) {
                        service.leScanner = service.bluetoothAdapter.getBluetoothLeScanner();
                        Log.i("BleService", "开始扫描时mBluetoothLeScanner为空，重新创建");
                    }
                    // Stopping first lets the same scanCallback be registered again on each cycle.
                    service.leScanner.stopScan(service.scanCallback); // 先停止上一次扫描
                    service.leScanner.startScan(service.scanFilters, service.scanSettings, service.scanCallback); // 此时才扫描, 已做好过滤器和设置
                }
                // We repeat the scan at intervals
                service.workHandler.postDelayed(this, 6 * 1000);
            }
        }
    }
}
