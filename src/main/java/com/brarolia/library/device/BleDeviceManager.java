/*
 * Singleton entry point that binds BleService, forwards scan, connection and state events to the
 * SDK's callbacks, and authorizes a lock with keys kept in a local key store. BleServiceConnection
 * fills in bleService once binding completes. Until then startScan, connectDevice and
 * authorizeDevice do nothing, so callers must call setReadyCallback and wait for onReady.
 * fetchLocalKeys loads keys from the server and replaces the store; keys are looked up by MAC
 * address for range checks and authorization.
 */
package com.brarolia.library.device;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.brarolia.library.keydb.ErrorMessages;
import com.brarolia.library.keydb.KeyStore;
import com.brarolia.library.keydb.SqliteKeyStore;
import com.brarolia.library.module.Device;
import com.brarolia.library.module.LocalKey;
import com.brarolia.library.codec.ByteUtils;
import com.brarolia.library.service.BleService;

import java.util.ArrayList;

public class BleDeviceManager {

    private Context mContext;
    private byte[] emptyBytes = new byte[0];
    private ArrayList<String> pendingNames = new ArrayList<>();
    private int group = 1;
    /**
     * Only BleServiceConnection and unbindBleService set this field; null means no service is
     * bound.
     */
    BleService bleService;

    ReadyCallback readyCallback;
    com.brarolia.library.net.ApiClient authApi;
    private static BleDeviceManager instance;

    KeyStore keyStore;

    private BleDeviceManager(Context context) {

        mContext = context;
        authApi = new com.brarolia.library.net.ApiClientImpl();
        this.keyStore = new SqliteKeyStore(context);
    }

    /**
     * Creates the instance lazily on the first call; the context passed on any later call is
     * ignored.
     */
    public static BleDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleDeviceManager(context);
        }
        return instance;
    }


    /**
     * Binding starts only when no service is bound yet. If a service is already bound, onReady is
     * not called again for the new callback.
     */
    public void setReadyCallback(ReadyCallback callback){
        this.readyCallback = callback;
        if (bleService==null) {
            bindBleService();
        }
    }

    private void bindBleService() {
        Intent intent = new Intent(mContext, BleService.class);
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void startScan(){
        // Scanning is skipped without notice when the service is unbound or Bluetooth is off.
        if (bleService!=null&&bleService.isBluetoothEnabled()) {
            bleService.startScan();
        }
    }
    public void registerScanListener(com.brarolia.library.callback.DisconnectCallback callback){
        // The scan listener is set through a static BleService setter and wrapped so that each
        // Device found reaches the SDK callback.
        BleService.setScanListener(new ScanForwarder(this, callback));
    }

    public void stopScan(){
        if (bleService!=null) {
            bleService.stopScan();
        }
    }

    public void connectDevice(Device device, long timeout,com.brarolia.library.callback.DeviceCallback callback){
        if (bleService!=null) {
            // The forwarder reports the Device passed here, not the BluetoothDevice the service
            // connects to. Nothing happens while unbound.
            bleService.connectDevice(device, timeout, new ConnectForwarder(this, callback, device));
        }
    }
    public void registerStateListener(com.brarolia.library.callback.ScanCallback2 callback){
        // Per-device status changes reach the callback through StateForwarder, which is set as the
        // service's connection listener.
        BleService.setConnectionListener(new StateForwarder(this, callback));
    }

    private ServiceConnection serviceConnection = new BleServiceConnection(this);

    public void unbindBleService() {
        if (bleService!=null) {
            // Unbinding clears bleService, so later calls do nothing until setReadyCallback binds
            // again.
            mContext.unbindService(serviceConnection);
            bleService=null;
        }
    }

    /**
     * 根据设备的 rssi 值判断设备是否处于范围内
     * @param device
     * @return
     */
    public boolean isDeviceInRange(Device device) {
        if(device == null ) {
            return false;
        }

        // 根据mac查询本地的设备
        LocalKey localKey = keyStore.findByMac(device.getMacAddress());


        // Without a stored key there is no threshold, so the device counts as out of range.
        if(localKey == null) {
            return false;
        }

        int tempRssi = localKey.getRssi();

        int currentRssi = device.getRssi();
        // 表示设备在范围内
        if(currentRssi >= tempRssi) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 认证一个设备
     * @param appKey
     * @param accId
     * @param token
     * @param device
     */
    public void authorizeDevice(final String appKey, final String accId, final String token, Device device, final com.brarolia.library.callback.AuthCallback authCallback){

        // While unbound, the request is dropped and no callback fires.
        if (bleService==null) {
            return;
        }
        // 根据mac查询本地key
        LocalKey localKey = keyStore.findByMac(device.getMacAddress());
        // Without a stored key for this lock there is nothing to send.
        if (localKey == null) {
            if (authCallback != null) {
                authCallback.onAuthResult(-94, ErrorMessages.getMessage(-94), -1);
            }
            return;
        }

        // The stored cipher key is hex text, so "0aff" becomes {0x0A, 0xFF}. Devices with
        // needSettingTime 1 send it asynchronously and continue through AuthSendKeyCallback,
        // AuthVerifyCallback and AuthFinishCallback.
        byte[] cipherKeyBytes = ByteUtils.hexToBytes(localKey.getCipherKey());

        // 0x00:无需校时
        if (device.getNeedSettingTime() == 1) {
            // 需要校时的设备，先发送一次key
            bleService.sendDataAsync(cipherKeyBytes,
                    new AuthSendKeyCallback(this, cipherKeyBytes, authCallback, appKey, accId, token, localKey));
        } else {
            // Any other needSettingTime value sends the key synchronously and continues through
            // AuthAltVerifyCallback and AuthAltFinishCallback. That path sends the key a third
            // time, asynchronously, after the counter is read.
            bleService.sendData(cipherKeyBytes,
                    new AuthAltVerifyCallback(this, cipherKeyBytes, authCallback, appKey, accId, token, localKey));
        }
    }

    public void registerConnectionListener(com.brarolia.library.callback.ConnectionListener listener){
        // Disconnects reported by the service reach the listener through DisconnectForwarder,
        // which is set as the service's state listener.
        BleService.setStateListener(new DisconnectForwarder(this,listener));
    }

    /**
     * 从服务端拉取本地key并保存
     * @param appKey
     * @param accId
     * @param token
     */
    public void fetchLocalKeys(String appKey, String accId, String token, final com.brarolia.library.callback.ResultCallback callback) {

        // KeyFetchCallback replaces the whole local key store with the server's list before it
        // calls back.
        authApi.fetchKeys(appKey, accId, token, new KeyFetchCallback(this, callback));
    }








}
