/*
 * Runs the lock SDK the way an app would, for two locks, against a local KeyServer, and prints
 * every callback's result. run starts the server and stores its base URL in the system property
 * the SDK reads. It then calls open once per LockStandIn. open attaches the lock to a fresh
 * BluetoothHost and advertises it. It registers a scan listener and a ready callback, and the
 * ready callback fetches the local keys. Once the fetch has answered, open connects to the scanned
 * device and authorizes it from the connect callback.
 */
package com.brarolia.library;

import com.brarolia.library.callback.DeviceCallback;
import com.brarolia.library.callback.ResultCallback;
import com.brarolia.library.codec.ByteUtils;
import com.brarolia.library.device.BleDeviceManager;
import com.brarolia.library.module.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.keyserver.KeyServer;
import stubs.lock.LockStandIn;

/**
 * The SDK as an app uses it, against the key server and lock stand-ins, printing each callback's
 * result. Run it with: mvn -q test -Dtest=LockSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class LockSdkExample {
    static final String APP_KEY = "demo-app";
    static final String ACC_ID = "alice";
    static final String TOKEN = "token-alice";

    @Test
    public void run() throws Exception {
        KeyServer server = new KeyServer("stubs/java/stubs/keyserver/keys.json");
        // start(0) returns the server's base URL. It is set before the first open so that the
        // SDK's key fetches go to this server.
        System.setProperty("brarolia.api.baseUrl", server.start(0));
        byte[] code = {1, 2, 3, 4, 5, 6};
        System.out.println("== front door: the lock holds the key the server gave alice");
        BluetoothHost front = open(new LockStandIn("C0:FF:EE:00:00:01", "IS0001",
                ByteUtils.hexToBytes("00112233445566778899aabbccddeeff"), code, true, 87));
        // Blocks until the key server holds at least one unlock report, so the front door has
        // finished before the back door starts.
        front.await(() -> !server.getReports().isEmpty());
        System.out.println("== back door: the lock was re-keyed, alice's stored key is wrong");
        // Same code but a different key and flag. This run is not awaited beyond the idle at the
        // end of open, so the report list printed next is read right after that.
        open(new LockStandIn("C0:FF:EE:00:00:02", "IS0002",
                ByteUtils.hexToBytes("0123456789abcdef0123456789abcdef"), code, false, 42));
        System.out.println("unlock reports on the key server: " + server.getReports());
        server.stop();
    }

    /** One app start on a phone next to the lock. */
    private BluetoothHost open(LockStandIn lock) throws InterruptedException {
        // Each call builds its own host, so the two locks never share scan or connection state.
        BluetoothHost host = new BluetoothHost();
        host.attach(lock);
        // The scan result carries rssi -62, which the scan listener prints back as the device's
        // rssi.
        host.advertise(host.scanResult(lock, -62));
        // Copy-on-write lists, because the callbacks fill them while the await condition reads
        // them.
        final List<Device> scanned = new CopyOnWriteArrayList<>();
        final List<Object> fetched = new CopyOnWriteArrayList<>();

        // The manager comes from getInstance for this host's application.
        final BleDeviceManager manager = BleDeviceManager.getInstance(host.app);
        manager.registerScanListener(device -> {
            System.out.println("scanned: " + device.getMacAddress() + " type " + device.getDeviceType()
                    + " code " + device.getDeviceCode() + " rssi " + device.getRssi());
            scanned.add(device);
        });
        // Keys are fetched only after the manager reports ready. authorizeDevice later uses the
        // same app key, account and token.
        manager.setReadyCallback(() -> {
            System.out.println("ready");
            manager.fetchLocalKeys(APP_KEY, ACC_ID, TOKEN, new ResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    System.out.println("fetch keys: " + code + " " + msg);
                    // Either the result code or the Throwable lands in fetched, so the await below
                    // ends on success and on failure alike.
                    fetched.add(code);
                }

                @Override
                public void onError(Throwable e) {
                    System.out.println("fetch keys failed: " + e);
                    fetched.add(e);
                }
            });
        });
        // Runs the main looper, then the scan thread, so that the advertisement reaches the scan
        // listener. It then waits for the key fetch to answer.
        host.idle();
        host.idleScanThread();
        host.await(() -> !fetched.isEmpty());

        Device device = null;
        // Keeps the last scanned device whose MAC equals the lock's. If none matched, device stays
        // null.
        for (Device heard : scanned) {
            if (heard.getMacAddress().equals(lock.getMac())) {
                device = heard;
            }
        }
        System.out.println("in range: " + manager.isDeviceInRange(device));
        manager.connectDevice(device, 10000, new DeviceCallback() {
            @Override
            public void onConnected(Device connected) {
                System.out.println("connected: " + connected.getMacAddress());
                // Authorization starts only from onConnected, so it always runs on a device that
                // connected.
                manager.authorizeDevice(APP_KEY, ACC_ID, TOKEN, connected,
                        (code, msg, battery) -> System.out.println("unlock: " + code + " " + msg + ", battery " + battery));
            }

            @Override
            public void onConnectFailed(int code, String msg) {
                System.out.println("connect failed: " + code + " " + msg);
            }
        });
        // Lets the connect and authorize callbacks run before the host goes back to run, which may
        // wait on it further.
        host.idle();
        return host;
    }
}
