/*
 * Link between a GATT connection and the code driving it. Connection and characteristic-change
 * events come in; commands, raw data and disconnects go out, and sends report back through
 * CompleteCallback or DataSentCallback.
 */
package com.brarolia.library.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brarolia.library.device.CompleteCallback;
import com.brarolia.library.device.DataSentCallback;

public interface BleGattListener {

    void onGattConnected(BluetoothGatt gatt);
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);
    void sendCommand(String code,int channel,byte[] data,CompleteCallback completeCallback);
    void sendData(byte[]data,DataSentCallback dataSentCallback);
    void disconnect();

}
