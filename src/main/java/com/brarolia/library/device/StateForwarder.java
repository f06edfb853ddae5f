package com.brarolia.library.device;

import com.brarolia.library.module.Device;

/**
 * Passes device state on; stateCallback must not be null.
 */
class StateForwarder implements DeviceStateCallback {
    final BleDeviceManager manager;
    final com.brarolia.library.callback.ScanCallback2 stateCallback;
    StateForwarder(BleDeviceManager manager,com.brarolia.library.callback.ScanCallback2 stateCallback){
        this.manager=manager;
        this.stateCallback=stateCallback;
    }
    @Override
    public void onDeviceState(Device device,int status,int newState){
        // The GATT status and new state are passed on as the service reported them.
        stateCallback.onDeviceState(device,status,newState);
    }
}
