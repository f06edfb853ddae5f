/*
 * Receives the result of binding BleService and places the service in the manager, which then
 * notifies readiness and starts scanning.
 */
package com.brarolia.library.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brarolia.library.service.BleService;

class BleServiceConnection implements ServiceConnection{
    final BleDeviceManager manager;

    BleServiceConnection(BleDeviceManager manager){
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName,IBinder iBinder){
        // The cast requires the binder to be BleService.BleBinder.
        BleService.BleBinder rawBinder = (BleService.BleBinder)iBinder;

        manager.bleService = rawBinder.getService();
        // bleService is set before onReady, so the ready callback can already scan, connect or
        // authorize.
        if(manager.readyCallback!=null){
            manager.readyCallback.onReady();
        }
        manager.startScan();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName){
        // Losing the service makes every later manager call do nothing until the service is bound
        // again.
        manager.bleService = null;
    }


}
