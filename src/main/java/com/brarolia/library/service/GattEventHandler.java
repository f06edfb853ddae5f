/*
 * Receives GATT events for the service's single connection and drives the setup in order: link up,
 * service discovery, two descriptor subscriptions, then success. It reads and writes BleService's
 * flags, gatt, descriptorStep and callbacks directly. It forwards incoming data and write
 * completions to the service's protocol object. On disconnection it resets the flags, reports the
 * outcome, cancels the timeout and closes the link.
 */
package com.brarolia.library.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.brarolia.library.keydb.ErrorMessages;
import com.brarolia.library.protocol.SunLockGattHandler;

class GattEventHandler extends BluetoothGattCallback {
    final BleService service;

    GattEventHandler(BleService service) {
        super();
        this.service = service;
    }

    // 蓝牙连接的第一步。必须优先于onDescriptorWrite
    @Override
    public void onConnectionStateChange(
            BluetoothGatt gatt, int status, int newState) {
        boolean connectFailed = true;
        Log.i("BleService", "onConnectionStateChange: status  " + status);
        if (newState == BluetoothProfile.STATE_CONNECTED) {

            Log.i("BleService", "onConnectionStateChange: 连接成功");

            // Discovery is started on service.gatt, the link from connectDevice, and its result
            // arrives in onServicesDiscovered.
            service.gatt.discoverServices(); //发现服务
            service.isGattConnected = true;
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i("BleService", "onConnectionStateChange: 断开连接");
            service.protocol.disconnect();
            service.isGattConnected = false;

            // connectFailed is cleared only if setup had finished, so a drop after onConnected
            // reports nothing. A drop mid-setup reports -87, and so does an event that arrives
            // with isConnecting already false.
            if (service.isConnecting) {
                if (!service.isConnectSuccess) {
                    Log.i("BleService", "未完成所有连接操作，连接失败或超时");
                } else {
                    connectFailed = false;
                }
            } else {
                Log.i("BleService", "错误的isConnecting状态");
            }
            service.isConnecting = false;
            service.isConnectSuccess = false;

            if (connectFailed) {
                if (service.connectCallback != null)
                    service.connectCallback.onConnectFailed(-87, ErrorMessages.getMessage(-87));
            }

            // Removing the task stops a pending timeout from later calling disconnect on a link
            // that has already ended.
            if (service.connectTimeoutTask != null) service.mHandler.removeCallbacks(service.connectTimeoutTask);
            if (BleService.connectionListener != null)
                BleService.connectionListener.onDeviceState(service.device, status, newState);
            // If service.gatt was already cleared, the link object passed to this callback is
            // closed instead.
            if (service.gatt != null) {
                service.gatt.disconnect();
                service.gatt.close();
                service.gatt = null;
            } else {
                Log.i("BleService", "mBluetoothGatt为空");
                gatt.disconnect();
                gatt.close();
            }
        }
    }

    // 蓝牙连接的第二步
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        Log.i("BleService", "onServicesDiscovered: 发现服务");
        // The protocol takes over from here, and its descriptor writes come back through
        // onDescriptorWrite.
        service.protocol.onGattConnected(gatt);
    }

    // 第一次订阅完成后进行第二次订阅，第二次完成即连接成功
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        gatt.readCharacteristic(descriptor.getCharacteristic());
        service.descriptorStep++;

        // The count drives setup. Example: connectDevice sets it to 0; the first write makes it 1
        // and SunLockGattHandler resubscribes (the cast assumes that protocol); the second makes
        // it 2, onConnected fires and the count resets to 0.
        if (service.descriptorStep == 1) {
            ((SunLockGattHandler) service.protocol).resubscribeNotify(gatt); // 第2次订阅
        }

        if (service.descriptorStep == 2) {      //连接成功
            Log.i("BleService", "第二次订阅成功");
            // The isConnectSuccess check makes onConnected fire at most once per connection,
            // even if later writes cycle the count back to 2.
            if (service.connectCallback != null && !service.isConnectSuccess) {
                if (service.connectTimeoutTask != null) service.mHandler.removeCallbacks(service.connectTimeoutTask); // 取消超时
                Log.i("BleService", "onDescriptorWrite: onDescriptorWrite .... CONNECT FINISH");
                service.connectCallback.onConnected(service.remoteDevice);      // 连接成功
            }
            service.isConnectSuccess = true;
            service.descriptorStep = 0;
        }

    }

    @Override
    public void onCharacteristicWrite(
            BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        Log.i("BleService", "onCharacteristicWrite: BLE 写入结果" + status);

        // Only SunLockGattHandler is told that a write completed; other protocols get nothing
        // here.
        if (service.protocol instanceof SunLockGattHandler) {
            ((SunLockGattHandler) service.protocol).onWriteComplete();
        }
    }

    @Override
    public void onCharacteristicChanged(
            BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] rtn = characteristic.getValue();

        // The value is read from the characteristic when the callback arrives and is passed to the
        // protocol together with it.
        service.protocol.onCharacteristicChanged(characteristic, rtn);
    }
}
