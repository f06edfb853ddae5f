/*
 * Runs a bound Android service that scans for BLE devices, keeps one GATT connection at a time,
 * and hands data traffic to a protocol object chosen for each device. Scanning runs on a private
 * handler thread through LeScanTask, and results come back through ScanResultCallback or
 * LeScanListener. Connection events arrive at GattEventHandler, which reads and changes this
 * service's package-private flags, gatt and callbacks directly. The flags gate each entry point:
 * no scan starts while connecting, and connectDevice stops scanning and ignores repeat calls until
 * the link ends. connectDevice must run before any send method, because it is the only place that
 * sets protocol.
 */
package com.brarolia.library.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import com.brarolia.library.ProtocolFactory;
import com.brarolia.library.config.BuildConfig;
import com.brarolia.library.device.CompleteCallback;
import com.brarolia.library.device.DataSentCallback;
import com.brarolia.library.device.ConnectResultCallback;
import com.brarolia.library.device.DeviceStateCallback;
import com.brarolia.library.device.DisconnectCallback;
import com.brarolia.library.device.ScanErrorCallback;
import com.brarolia.library.device.IntResultCallback;
import com.brarolia.library.device.ScanListener;
import com.brarolia.library.gatt.BleGattListener;
import com.brarolia.library.keydb.ErrorMessages;
import com.brarolia.library.module.Device;
import com.brarolia.library.protocol.SunLockGattHandler;

import java.util.ArrayList;
import java.util.List;

public class BleService extends Service {
    private static final boolean DBG = BuildConfig.DEBUG;

    //蓝牙相关对象
    BluetoothAdapter bluetoothAdapter;
    /**
     * Holds the single GATT link, or null. It is set by connectDevice and cleared wherever the
     * link is closed: in disconnect, in GattEventHandler and in onDestroy.
     */
    BluetoothGatt gatt;
    BluetoothDevice remoteDevice; // 远程蓝牙设备对象

    // 扫描蓝牙专用接口
    private boolean isScanning;
    /**
     * Counts descriptor writes during connection setup. GattEventHandler resubscribes at 1,
     * reports success at 2 and then resets the count to 0; connectDevice also resets it.
     */
    public int descriptorStep = -1;
    private HandlerThread mHandlerThread;
    /**
     * Uses mHandlerThread's looper, so LeScanTask and its six-second reposts stay off the main
     * thread.
     */
    Handler workHandler;
    /**
     * Bound to the looper of the thread that runs onCreate. Connection timeout tasks are posted to
     * and removed from this handler.
     */
    Handler mHandler;
    BluetoothLeScanner leScanner;
    List<ScanFilter> scanFilters;
    ScanSettings scanSettings;
    ScanCallback scanCallback;
    /**
     * Stays true from connectDevice until the link is torn down, including after a successful
     * setup. While it is true, it blocks both new connections and new scans.
     */
    boolean isConnecting;
    /**
     * isConnectSuccess becomes true only once both descriptor subscriptions finish.
     * isGattConnected tracks the link state and decides which teardown path disconnect takes.
     */
    boolean isConnectSuccess;
    boolean isGattConnected;
    Device device;
    ConnectResultCallback connectCallback;
    private BleBroadcast stateReceiver; //蓝牙状态广播接收
    /**
     * These listeners are static, so every instance shares them, and the callback classes read
     * them directly.
     */
    static DeviceStateCallback connectionListener;
    static ScanListener scanListener;
    static ScanErrorCallback scanErrorListener;
    private static DisconnectCallback stateListener;

    BleGattListener protocol;

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before its looper is read to build workHandler.
        mHandlerThread = new HandlerThread("handler_thread");
        mHandlerThread.start();
        workHandler = new Handler(mHandlerThread.getLooper());
        mHandler = new Handler();
        // initData must run before initBluetooth, because the receiver that initBluetooth
        // registers is created in initData.
        initData();
        initBluetooth();
    }

    private void initData() {
        descriptorStep = 0;
        isConnecting = false;
        isConnectSuccess = false;
        isGattConnected = false;
        isScanning = false;
        stateReceiver = new BleBroadcast();
    }

    private void initBluetooth() {
        Log.i("BleService", "initializesBle: 蓝牙初始化");
        // Without BLE this only shows a toast and leaves bluetoothAdapter null, so
        // isBluetoothEnabled returns false and onDestroy skips unregistering the receiver.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "Ble is not supported", Toast.LENGTH_SHORT).show();
        } else {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                initScanner();
            }
            //检查设备上是否支持蓝牙
            if (bluetoothAdapter == null) {
                Toast.makeText(this, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();

            } else {
                // Only adapter on/off changes are watched. BleBroadcast acts on STATE_ON and
                // STATE_OFF and ignores the transitional states.
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(stateReceiver, filter);
            }
        }
    }

    // low energy runnable
    private Runnable mRunnable = new LeScanTask(this);

    //连接请求到回复的超时时间
    Runnable connectTimeoutTask = new ConnectTimeoutTask(this);

    public boolean isBluetoothEnabled() {
        Log.i("BleService", "mBluetoothAdapter:" + bluetoothAdapter);
        // Returns false when there is no adapter, not only when Bluetooth is switched off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Lets bound clients reach this service instance directly; onBind returns the same binder
     * every time.
     */
    public class BleBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private BleBinder binder = new BleBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    // 未在扫描且未在连接时开始扫描
    //低于21通过BluetoothAdapter扫描，结果回调onLeScan；21及以上通过BluetoothLeScanner扫描，结果回调ScanCallback
    public void startScan() {
        // isScanning is set here rather than in LeScanTask, so it reads true even when Bluetooth
        // is off and no scan actually starts.
        if (!isScanning && !isConnecting) {
            // A zero delay runs the first scan attempt on the worker thread as soon as it is free.
            workHandler.postDelayed(mRunnable, 0);
            isScanning = true;
        }
    }

    //bluetoothAdapter.LeScanCallback()只实现了onLeScan这个回调函数;
    BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);

    public void stopScan() {
        // The flag is cleared first, so startScan works again later even when Bluetooth is off and
        // the stop calls below are skipped.
        isScanning = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            if (isBluetoothEnabled()) bluetoothAdapter.stopLeScan(leScanCallback);
        } else {
            if (isBluetoothEnabled()) {
                if (leScanner == null) {
                    leScanner = bluetoothAdapter.getBluetoothLeScanner();
                    Log.i("BleService", "停止扫描时mBluetoothLeScanner为空，重新创建");
                }
                leScanner.stopScan(scanCallback);
            }

            // Cancels LeScanTask's pending six-second restart. Below API 21 that task never
            // reposts itself, so nothing is pending there.
            workHandler.removeCallbacks(mRunnable);
        }
    }

    // 连接设备，timeout 不为 0 时启动超时检测
    public void connectDevice(Device myDevice, final long timeout,
                              final ConnectResultCallback deviceCallback) {
        if (!isConnecting) {   //正在连接则不操作
            // Stopping the scan also cancels the queued LeScanTask run, and LeScanTask skips any
            // run once isConnecting is true.
            stopScan();
            descriptorStep = 0;
            isConnecting = true;
            isGattConnected = false;
            // The device is looked up by its MAC string, so connecting does not need a scan
            // result.
            remoteDevice = bluetoothAdapter.getRemoteDevice(myDevice.getMacAddress());
            device = myDevice;
            //创建设备协议类工作,
            protocol = ProtocolFactory.createProtocol(myDevice);
            connectCallback = deviceCallback;
            // autoConnect false requests a direct connection. Results arrive on gattCallback,
            // starting with onConnectionStateChange.
            gatt = remoteDevice.connectGatt(this, false, gattCallback);
            Log.i("BleService", "connectDevice: 正在连接....");
            // Any non-zero timeout is handed to StartTimeoutTask on mHandler, the same handler
            // from which GattEventHandler removes connectTimeoutTask.
            if (timeout != 0) {
                mHandler.postDelayed(new StartTimeoutTask(this, timeout), 0);
            }
        }
    }

    //为API 大于等于21的准备的
    private void initScanner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("BleService", "initScanCallback:mBluetoothAdapter.isEnabled " +
                    bluetoothAdapter.isEnabled());
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            Log.i("BleService", "initScanCallback:mBluetoothLeScanner " + leScanner);
            scanFilters = new ArrayList<>();
            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb")).build());
            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("00001910-0000-1000-8000-00805f9b34fb")).build());
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY // 高功耗模式
                    )
                    .build();
            scanCallback = new ScanResultCallback(this);
        }
    }

    public void sendData(byte[] data, DataSentCallback dataCallback) {
        //交给协议类工作
        protocol.sendData(data, dataCallback);
    }

    public void sendDataWithResult(byte[] data, IntResultCallback dataCallback) {
        // Only SunLockGattHandler answers with an integer. For any other protocol nothing is sent,
        // and the callback gets code -1, its message and -1 as the value.
        if (protocol instanceof SunLockGattHandler) {
            ((SunLockGattHandler) protocol).getBattery(data, dataCallback);
        } else {
            dataCallback.onIntResult(-1, ErrorMessages.getMessage(-1), -1);
        }
    }

    public void sendDataAsync(byte[] data, CompleteCallback dataCallback) {
        //交给协议类工作
        protocol.sendCommand("", 0, data, dataCallback);
    }

    // 根据 isConnecting 与 isConnectSuccess 状态断开
    public void disconnect(Device device) {
        // Does nothing without an adapter or a link, or when the service is neither connecting nor
        // connected. The device argument is only passed on to the listener.
        if ((bluetoothAdapter != null) && (gatt != null)) {
            if (isConnecting || isConnectSuccess) { // 已连接上或正在连接
                Log.i("BleService", "disConnect: 断开或取消蓝牙连接");

                if (isGattConnected)    // GATT 已连接
                    gatt.disconnect();   // 之后由 onConnectionStateChange 完成清理
                else {  //正在连接，还未连接上
                    // Closing the link here means GattEventHandler gets no more events for it.
                    // This branch therefore does that cleanup itself: it resets the flags, reports
                    // -87 and sends newState 0 (BluetoothProfile.STATE_DISCONNECTED) to the
                    // listener.
                    Log.i("BleService", "尚未连接上设备");
                    isConnecting = false;
                    isConnectSuccess = false;
                    if (gatt != null) {
                        gatt.disconnect();
                        gatt.close();
                        gatt = null;
                    }
                    if (connectCallback != null)
                        connectCallback.onConnectFailed(-87, ErrorMessages.getMessage(-87));
                    if (connectionListener != null)
                        connectionListener.onDeviceState(device, 0, 0);
                }
            }
        } else {
            Log.i("BleService", "断开连接失败：BluetoothAdapter not initialized");
        }
    }

    private BluetoothGattCallback gattCallback = new GattEventHandler(this);

    public static void setConnectionListener(DeviceStateCallback mListener) {
        connectionListener = mListener;
    }

    public static void setScanListener(ScanListener mListener) {
        scanListener = mListener;
    }

    public static void setStateListener(DisconnectCallback mListener) {
        stateListener = mListener;
    }

    public class BleBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //错误码说明：  BluetoothAdapter.STATE_ON：12   BluetoothAdapter.STATE_OFF：10
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            // Both STATE_ON and STATE_OFF reach stateListener.onDisconnected with the raw state
            // code and its message, so the listener must tell them apart by code. Only STATE_OFF
            // also stops scanning.
            if (state == BluetoothAdapter.STATE_ON) {
                if (stateListener != null) {
                    stateListener.onDisconnected(state, ErrorMessages.getMessage(state));
                }
            } else if (state == BluetoothAdapter.STATE_OFF) {
                //蓝牙关闭时通知并停止扫描
                if (stateListener != null) {
                    stateListener.onDisconnected(state, ErrorMessages.getMessage(state));
                }
                stopScan();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remoteDevice = null;
        device = null;
        // quitSafely runs messages that are already due and drops later ones, which ends
        // LeScanTask's six-second rescanning loop.
        mHandlerThread.quitSafely();
        stopScan();
        // The receiver is registered only when the adapter was found.
        if (bluetoothAdapter != null) {
            unregisterReceiver(stateReceiver);
        }
        // A link still open or opening is released with the service.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }


}
