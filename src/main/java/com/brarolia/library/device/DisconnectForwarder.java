/*
 * Passes the disconnect code and message to the SDK's ConnectionListener unchanged. The listener
 * is called without a null check, so it must be non-null.
 */
package com.brarolia.library.device;

import com.brarolia.library.callback.ConnectionListener;

class DisconnectForwarder implements DisconnectCallback{
    final  BleDeviceManager manager;
    final  ConnectionListener listener;
    DisconnectForwarder(BleDeviceManager manager,ConnectionListener listener){
        this.manager = manager;
        this.listener=listener;
    }
    @Override
    public void onDisconnected(int code,String msg){
        listener.onDisconnected(code,msg);
    }
}
