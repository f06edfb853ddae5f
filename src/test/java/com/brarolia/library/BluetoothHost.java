/*
 * Wires Robolectric shadows into a phone the SDK can use. The constructor resets SDK statics,
 * turns on BLE and Bluetooth, creates BleService and registers its binder for bindService. Scan
 * results are queued on the shadow scanner. attach intercepts GATT connects to a LockStandIn and
 * wraps the SDK's callback in Link, which posts events to the main looper. Nothing posted runs
 * until a test calls idle, idleFor, idleScanThread or await.
 */
package com.brarolia.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.brarolia.library.device.BleDeviceManager;
import com.brarolia.library.service.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.lock.LockStandIn;

/**
 * Plays the host's part for the SDK under Robolectric: a BLE-capable phone with Bluetooth on,
 * the service binding that the system would do, advertisements in the air, and GATT links to
 * lock stand-ins whose callbacks arrive later on the main thread, as a real stack delivers them.
 */
public class BluetoothHost {
    /**
     * Characteristic whose value Link sets to each reply from the lock before reporting it as
     * changed.
     */
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter;
    public final BleService service;
    /**
     * Everything attach and Link post goes through this handler, so it waits until a test idles
     * the main looper.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public BluetoothHost() {
        // The manager and the service keep their listeners in statics: start each run afresh.
        ReflectionHelpers.setStaticField(BleDeviceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BleService.class, "scanListener", null);
        ReflectionHelpers.setStaticField(BleService.class, "connectionListener", null);
        ReflectionHelpers.setStaticField(BleService.class, "stateListener", null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // create() runs onCreate, and this same instance serves every binding, so tests can
        // inspect it directly.
        service = Robolectric.buildService(BleService.class).create().get();
        // Without this registration Robolectric has no service to bind; with it, bindService hands
        // out this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleService.class), service.onBind(new Intent(app, BleService.class)));
    }

    public BluetoothDevice device(String mac, String name) {
        // The name is set on the shadow, so scan results built from this device carry the lock's
        // name.
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    public ScanResult scanResult(String mac, String name, byte[] scanRecord, int rssi) {
        // The record bytes are parsed as a received advertisement would be; the last argument is
        // the timestamp, 0 here.
        return new ScanResult(device(mac, name), ScanRecord.parseFromBytes(scanRecord), rssi, 0);
    }

    public ScanResult scanResult(LockStandIn lock, int rssi) {
        return scanResult(lock.getMac(), lock.getName(), lock.scanRecord(), rssi);
    }

    /**
     * Puts an advertisement in the air; scans started from now on report it.
     */
    public void advertise(ScanResult result) {
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /**
     * From now on a GATT connection to the lock's address reaches the lock.
     */
    public void attach(final LockStandIn lock) {
        // Runs when the SDK connects to this device. Without attach, connects to the address get
        // no answer, which the timeout test relies on.
        shadowOf(device(lock.getMac(), lock.getName())).setGattConnectionInterceptor(gatt -> {
            final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            final BluetoothGattService service = lock.gattService();
            // Added so service discovery finds the lock's characteristics.
            shadowGatt.addDiscoverableService(service);
            // The SDK's callback is wrapped, not replaced, so Link can delay events or add replies
            // and still pass everything on.
            shadowGatt.setGattCallback(new Link(shadowGatt.getGattCallback(), lock, service.getCharacteristic(NOTIFY)));
            // Posted so the connection is reported on a later idle, not inside the connect call.
            main.post(() -> shadowGatt.notifyConnection(lock.getMac()));
        });
    }

    public void setBluetooth(boolean on) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Only the broadcast is sent; idle then delivers it to the registered receivers.
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Lets the service's scan thread finish what it has due, such as a scan start and its results.
     */
    public void idleScanThread() {
        // Scans run on the service's own looper, which idling the main looper does not advance.
        Handler workHandler = ReflectionHelpers.getField(service, "workHandler");
        shadowOf(workHandler.getLooper()).idle();
    }

    public boolean isScanning() {
        // True while any scan started by the SDK is still active on the shadow scanner.
        return !shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread until the condition holds; work on other threads (scan, HTTP) gets up
     * to ten seconds.
     */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        // Uses a wall-clock deadline because work on other threads does not advance with the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The short sleep gives those threads time to progress before the next idle.
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * The radio link: descriptor and characteristic writes complete later, and each frame written
     * is handed to the lock, whose answer comes back as an fff2 notification.
     */
    private class Link extends BluetoothGattCallback {
        /**
         * The SDK's own callback, where every event finally arrives.
         */
        final BluetoothGattCallback app;
        final LockStandIn lock;
        final BluetoothGattCharacteristic notify;

        Link(BluetoothGattCallback app, LockStandIn lock, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.lock = lock;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Posted so the SDK sees the state change after the current call returns.
            main.post(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Not posted: passed through on whatever thread the shadow calls it.
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> app.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Copied now, because the SDK may write its next frame into the same characteristic
            // before the posted block runs.
            final byte[] written = characteristic.getValue().clone();
            main.post(() -> {
                app.onCharacteristicWrite(gatt, characteristic, status);
                // The write completes first, then the lock answers the frame. A null answer means
                // no reply, so no notification follows.
                byte[] reply = lock.answer(written);
                if (reply != null) {
                    notify.setValue(reply);
                    app.onCharacteristicChanged(gatt, notify);
                }
            });
        }
    }
}
