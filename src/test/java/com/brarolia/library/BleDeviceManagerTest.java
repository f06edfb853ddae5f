/*
 * Drives BleDeviceManager end to end under Robolectric. Each test gets a fresh BluetoothHost with
 * a bound BleService, advertisements and GATT links to LockStandIn locks, plus a local KeyServer
 * whose address reaches the SDK through a system property. Callbacks append strings to events, and
 * tests assert on that list in order. The helpers build on one another: bind makes the service
 * ready, scan returns the first Device found, fetch loads keys, and connectLock fetches, connects
 * and authorizes in one go.
 */
package com.brarolia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;

import com.brarolia.library.callback.AuthCallback;
import com.brarolia.library.callback.DeviceCallback;
import com.brarolia.library.callback.ResultCallback;
import com.brarolia.library.codec.ByteUtils;
import com.brarolia.library.device.BleDeviceManager;
import com.brarolia.library.keydb.SqliteKeyStore;
import com.brarolia.library.module.Device;
import com.brarolia.library.module.LocalKey;
import com.brarolia.library.service.BleService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.keyserver.KeyServer;
import stubs.lock.LockStandIn;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceManagerTest {
    /**
     * Two lock addresses, each paired with its own key. Tests build a lock with the other key to
     * make authorization fail.
     */
    static final String FRONT = "C0:FF:EE:00:00:01";
    static final String BACK = "C0:FF:EE:00:00:02";
    static final byte[] FRONT_KEY = ByteUtils.hexToBytes("00112233445566778899aabbccddeeff");
    static final byte[] BACK_KEY = ByteUtils.hexToBytes("ffeeddccbbaa99887766554433221100");
    /**
     * Device code the locks advertise; the scan test expects it back as the hex string
     * 010203040506.
     */
    static final byte[] CODE = {1, 2, 3, 4, 5, 6};

    BluetoothHost host;
    KeyServer server;
    BleDeviceManager manager;
    /**
     * Copy-on-write because callbacks may append from other threads while await polls the list on
     * the test thread.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new BluetoothHost();
        server = new KeyServer("stubs/java/stubs/keyserver/keys.json");
        // The URL returned by start is handed to the SDK through this property, and tearDown
        // clears it again.
        System.setProperty("brarolia.api.baseUrl", server.start(0));
        // Called after BluetoothHost has cleared the static instance, so every test gets a new
        // manager.
        manager = BleDeviceManager.getInstance(host.app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("brarolia.api.baseUrl");
    }

    private void bind() {
        // Setting the ready callback binds the service. Idling the main looper delivers the
        // binding, and idling the scan thread runs the scan that starts after it.
        manager.setReadyCallback(() -> events.add("ready"));
        host.idle();
        host.idleScanThread();
    }

    /** Advertises the lock, scans it through the SDK and returns the Device the SDK reported. */
    private Device scan(LockStandIn lock, int rssi) {
        List<Device> found = new ArrayList<>();
        // The advertisement must be in place before bind, because only scans started afterwards
        // report it.
        host.advertise(host.scanResult(lock, rssi));
        manager.registerScanListener(found::add);
        bind();
        // Throws if no lock was reported. When a foreign device was advertised first, index 0 is
        // still the lock, because the SDK drops the foreign device.
        return found.get(0);
    }

    private ResultCallback results() {
        return new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                events.add("result " + code + " " + msg);
            }

            @Override
            public void onError(Throwable e) {
                events.add("error");
            }
        };
    }

    private DeviceCallback connection() {
        return new DeviceCallback() {
            @Override
            public void onConnected(Device device) {
                events.add("connected " + device.getMacAddress());
            }

            @Override
            public void onConnectFailed(int code, String msg) {
                events.add("failed " + code + " " + msg);
            }
        };
    }

    /**
     * The third value equals the battery level the LockStandIn was built with on success, such as
     * 87 or 42 below, and is -1 on refusal.
     */
    private final AuthCallback auth = (code, msg, counter) -> events.add("auth " + code + " " + msg + " " + counter);

    private void fetch(String accId, String token) throws InterruptedException {
        // Cleared first so the wait below ends on this fetch's own result, not on an earlier
        // event.
        events.clear();
        manager.fetchLocalKeys("demo-app", accId, token, results());
        // Fails if nothing arrives within await's ten seconds.
        assertTrue(host.await(() -> !events.isEmpty()));
    }

    @Test
    public void bindingReportsReadyAndStartsScanning() {
        bind();
        assertEquals(List.of("ready"), events);
        assertTrue(host.isScanning());
    }

    @Test
    public void scanReportsLocksAndDropsForeignDevices() {
        // Same key, code and settings as the lock, but a different address and name. It is
        // advertised first and stronger, at -40, and must still not be reported.
        LockStandIn phone = new LockStandIn("C0:FF:EE:00:00:09", "Phone", FRONT_KEY, CODE, true, 50);
        host.advertise(host.scanResult(phone, -40));
        Device lock = scan(new LockStandIn(FRONT, "IS0001", FRONT_KEY, CODE, true, 50), -60);
        assertEquals(FRONT, lock.getMacAddress());
        // Type, version and time flag come from the lock's scan record, while rssi comes from the
        // ScanResult.
        assertEquals("2", lock.getDeviceType());
        assertEquals("3", lock.getLockVersion());
        assertEquals(1, lock.getNeedSettingTime());
        assertEquals("010203040506", lock.getDeviceCode());
        assertEquals(-60, lock.getRssi());
        manager.stopScan();
        assertFalse(host.isScanning());
    }

    @Test
    public void connectSucceeds() {
        LockStandIn lock = new LockStandIn(FRONT, "IS0001", FRONT_KEY, CODE, true, 50);
        host.attach(lock);
        // The lock is attached before connectDevice, so the GATT connection reaches it; idle then
        // delivers the posted callbacks.
        manager.connectDevice(scan(lock, -60), 5000, connection());
        host.idle();
        assertEquals("connected " + FRONT, events.get(events.size() - 1));
    }

    @Test
    public void lockThatNeverAnswersFailsWithMinus87AfterTheTimeout() {
        // Never attached, so its GATT connection gets no answer.
        Device silent = scan(new LockStandIn(BACK, "IS0002", BACK_KEY, CODE, false, 50), -50);
        manager.registerStateListener((d, status, state) -> events.add("state " + d.getMacAddress() + " " + status + " " + state));
        events.clear();
        manager.connectDevice(silent, 3000, connection());
        // With a 3000 ms timeout, 2900 ms of idle time leaves nothing reported, and another 200 ms
        // passes the deadline. The failure is recorded before the state change.
        host.idleFor(2900);
        assertTrue(events.isEmpty());
        host.idleFor(200);
        assertEquals(List.of("failed -87 连接设备失败", "state " + BACK + " 0 0"), events);
    }

    @Test
    public void fetchedKeysReplaceStoredOnesOrReportTheFailure() throws Exception {
        // Reads what fetchLocalKeys stored.
        SqliteKeyStore store = new SqliteKeyStore(host.app);
        fetch("bob", "token-bob");
        assertEquals(List.of("result 0 成功"), events);
        fetch("alice", "token-alice");
        assertEquals(List.of("result 0 成功"), events);
        // After alice's fetch no key for the 00:03 address remains, while alice's back key is
        // stored with its extra field and rssi.
        assertNull(store.findByMac("C0:FF:EE:00:00:03"));
        LocalKey back = store.findByMac(BACK);
        assertEquals("key-back", back.getId());
        assertEquals("6", back.getExtra());
        assertEquals(-55, back.getRssi());

        // A rejected token reports the server's code and message through onResult and leaves the
        // stored keys untouched.
        fetch("alice", "wrong-token");
        assertEquals(List.of("result 1001 凭证无效"), events);
        assertEquals("key-front", store.findByMac(FRONT).getId());

        // With the server down, the request itself fails and only onError fires.
        server.stop();
        fetch("alice", "token-alice");
        assertEquals(List.of("error"), events);
        // A new server is started so tearDown has a running one to stop.
        server = new KeyServer("stubs/java/stubs/keyserver/keys.json");
        server.start(0);
    }

    @Test
    public void inRangeComparesRssiWithTheStoredKey() throws Exception {
        fetch("alice", "token-alice");
        LockStandIn lock = new LockStandIn(FRONT, "IS0001", FRONT_KEY, CODE, true, 50);
        // Against the stored FRONT key, -65 passes and -75 fails. An address with no stored key,
        // or a null device, fails however strong the signal.
        Device near = scan(lock, -65);
        assertTrue(manager.isDeviceInRange(near));
        // Built straight from a ScanResult without scanning.
        Device far = Device.fromScanResult(host.scanResult(lock, -75));
        assertFalse(manager.isDeviceInRange(far));
        Device unknown = Device.fromScanResult(host.scanResult("C0:FF:EE:00:00:07", "IS0007", lock.scanRecord(), -20));
        assertFalse(manager.isDeviceInRange(unknown));
        assertFalse(manager.isDeviceInRange(null));
    }

    /**
     * Connection events are cleared before authorizeDevice, so on return events holds only the
     * authorize outcome.
     */
    private LockStandIn connectLock(String mac, String name, byte[] key, boolean needsTime, int battery) throws Exception {
        fetch("alice", "token-alice");
        LockStandIn lock = new LockStandIn(mac, name, key, CODE, needsTime, battery);
        host.attach(lock);
        Device device = scan(lock, -60);
        manager.connectDevice(device, 5000, connection());
        host.idle();
        events.clear();
        manager.authorizeDevice("demo-app", "alice", "token-alice", device, auth);
        host.idle();
        return lock;
    }

    @Test
    public void authorizeWithTimeSettingOpensAndReports() throws Exception {
        LockStandIn lock = connectLock(FRONT, "IS0001", FRONT_KEY, true, 87);
        assertEquals(List.of("auth 0 成功 87"), events);
        assertEquals(1, lock.getUnlockCount());
        assertTrue(lock.getCalibratedTime() > 0);
        // The unlock report reaches the server asynchronously, so the test polls for it.
        assertTrue(host.await(() -> !server.getReports().isEmpty()));
        JsonObject report = server.getReports().get(0);
        assertEquals("key-front", report.get("key_id").getAsString());
        assertEquals("alice", report.get("accid").getAsString());
    }

    @Test
    public void authorizeWithoutTimeSettingOpensAndReports() throws Exception {
        LockStandIn lock = connectLock(BACK, "IS0002", BACK_KEY, false, 42);
        assertEquals(List.of("auth 0 成功 42"), events);
        assertEquals(1, lock.getUnlockCount());
        assertTrue(host.await(() -> !server.getReports().isEmpty()));
        assertEquals("key-back", server.getReports().get(0).get("key_id").getAsString());
    }

    @Test
    public void authorizeWithWrongOrNoStoredKeyIsRefused() throws Exception {
        // FRONT lock built with BACK_KEY, so the key stored for FRONT does not match the lock.
        LockStandIn lock = connectLock(FRONT, "IS0001", BACK_KEY, true, 87);
        assertEquals(List.of("auth -12 钥匙无效 -1"), events);
        // A refused handshake opens no session: trying again asks the lock again.
        manager.authorizeDevice("demo-app", "alice", "token-alice", Device.fromScanResult(host.scanResult(lock, -60)), auth);
        host.idle();
        assertEquals(List.of("auth -12 钥匙无效 -1", "auth -12 钥匙无效 -1"), events);
        assertEquals(0, lock.getUnlockCount());

        events.clear();
        // No key is stored for this address, and the refusal is already recorded without idling,
        // right after the call.
        Device unknown = Device.fromScanResult(host.scanResult("C0:FF:EE:00:00:07", "IS0007", lock.scanRecord(), -20));
        manager.authorizeDevice("demo-app", "alice", "token-alice", unknown, auth);
        assertEquals(List.of("auth -94 钥匙失效，无法连接 -1"), events);
    }

    @Test
    public void destroyingTheServiceClosesItsLinkAndNeedsNoAdapter() throws Exception {
        LockStandIn lock = new LockStandIn(FRONT, "IS0001", FRONT_KEY, CODE, true, 50);
        host.attach(lock);
        manager.connectDevice(scan(lock, -60), 5000, connection());
        host.idle();
        // Read by reflection to check that onDestroy closes the link the connection opened.
        BluetoothGatt gatt = ReflectionHelpers.getField(host.service, "gatt");
        host.service.onDestroy();
        assertTrue(((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed());

        // With BLE reported missing, a service created and destroyed fresh must not throw.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Robolectric.buildService(BleService.class).create().destroy();
    }

    @Test
    public void bluetoothOffAndOnReachTheListenerAndOffStopsScanning() {
        // The codes are the adapter state constants that setBluetooth broadcasts: 10 is STATE_OFF
        // and 12 is STATE_ON.
        manager.registerConnectionListener((code, msg) -> events.add("bluetooth " + code));
        bind();
        assertTrue(host.isScanning());
        events.clear();
        host.setBluetooth(false);
        assertEquals(List.of("bluetooth 10"), events);
        assertFalse(host.isScanning());
        host.setBluetooth(true);
        assertEquals(List.of("bluetooth 10", "bluetooth 12"), events);
    }

    @Test
    public void afterUnbindNothingIsCalled() throws Exception {
        fetch("alice", "token-alice");
        LockStandIn lock = new LockStandIn(FRONT, "IS0001", FRONT_KEY, CODE, true, 50);
        host.attach(lock);
        Device device = scan(lock, -60);
        // After unbinding, connect and authorize produce no callbacks and the lock never opens,
        // even past the 1000 ms connect timeout.
        manager.unbindBleService();
        events.clear();
        manager.connectDevice(device, 1000, connection());
        manager.authorizeDevice("demo-app", "alice", "token-alice", device, auth);
        host.idleFor(2000);
        assertTrue(events.isEmpty());
        assertEquals(0, lock.getUnlockCount());
    }
}
