/*
 * Adapts the service's connect result to the SDK's DeviceCallback. On success it reports the
 * Device passed to connectDevice instead of the BluetoothDevice it receives, and it passes
 * failures on with their code and message. With a null callback, events are dropped.
 */
package com.brarolia.library.device;

import android.bluetooth.BluetoothDevice;

import com.brarolia.library.callback.DeviceCallback;
import com.brarolia.library.module.Device;

class ConnectForwarder implements ConnectResultCallback{
    final BleDeviceManager manager;
    final DeviceCallback connectCallback;
    final Device device;
    ConnectForwarder(BleDeviceManager manager,DeviceCallback connectCallback,Device device){
        this.manager=manager;
        this.connectCallback=connectCallback;
        this.device=device;
    }
    @Override
    public void onConnected(BluetoothDevice bluetoothDevice){
        if (connectCallback!=null) {
            connectCallback.onConnected(device);
        }
    }
    @Override
    public void onConnectFailed(int code,String e){
        if (connectCallback!=null) {
            connectCallback.onConnectFailed(code,e);
        }
    }
}
