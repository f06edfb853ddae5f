/*
 * Builds raw BLE advertisement bytes by hand and passes them through ScanRecord.parseFromBytes and
 * a ScanResult into Device.fromScanResult. The tests check which fields the parser derives and
 * when it returns null. The record holds a flags field, a 16-bit service UUID list and the
 * complete local name. It can also hold up to two manufacturer-specific fields, each opening with
 * its own two-byte company id, and the tests add or leave out either one. scan always uses the
 * same remote device with rssi -61, so only the name and the manufacturer data vary.
 */
package com.brarolia.library.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceParsingTest {
    private static final byte[] CODE = {0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f, 0, 0};

    /**
     * The length byte of an advertising field counts the type byte plus the data, hence
     * data.length + 1. write(int) keeps only the low eight bits.
     */
    private static void field(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    private static byte[] record(String name, byte[] manufacturerA, byte[] manufacturerB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field(out, 0x01, new byte[]{0x06});
        field(out, 0x03, new byte[]{(byte) 0xf0, (byte) 0xff});
        field(out, 0x09, name.getBytes());
        if (manufacturerA != null) {
            // ScanRecord reads the first two bytes of a 0xff field as the company id,
            // little-endian, and keys the rest of the data by it. The copy therefore starts at
            // index 2.
            byte[] data = new byte[manufacturerA.length + 2];
            data[0] = 0x53;
            data[1] = 0x49;
            System.arraycopy(manufacturerA, 0, data, 2, manufacturerA.length);
            field(out, 0xff, data);
        }
        if (manufacturerB != null) {
            byte[] data = new byte[manufacturerB.length + 2];
            data[0] = 0x54;
            data[1] = 0x49;
            System.arraycopy(manufacturerB, 0, data, 2, manufacturerB.length);
            field(out, 0xff, data);
        }
        return out.toByteArray();
    }

    private static Device scan(String name, byte[] manufacturerA, byte[] manufacturerB) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // The name is set on the BluetoothDevice as well as in the record.
        shadowOf(device).setName(name);
        ScanRecord record = ScanRecord.parseFromBytes(record(name, manufacturerA, manufacturerB));
        return Device.fromScanResult(new ScanResult(device, record, -61, 0));
    }

    /**
     * Fifteen bytes of manufacturer data, in which only the version byte and the flags byte are
     * non-zero.
     */
    private static byte[] manufacturerA(int versionByte, int flags) {
        byte[] data = new byte[15];
        data[0] = (byte) versionByte;
        data[1] = (byte) flags;
        return data;
    }

    @Test
    public void lockAdvertisementGivesVersionTypeTimeFlagAndCode() {
        // The asserts pin version byte 0x23 with flags 0x00 to lock version "3", protocol
        // "StandardVersion_2", type "2" and need-setting-time 1. The code is the first six CODE
        // bytes in hex; its two trailing zero bytes do not appear.
        Device lock = scan("IS1A2B", manufacturerA(0x23, 0x00), CODE);
        assertEquals("3", lock.getLockVersion());
        assertEquals("StandardVersion_2", lock.getProtocolVersion());
        assertEquals("2", lock.getDeviceType());
        assertEquals(1, lock.getNeedSettingTime());
        assertEquals("0a1b2c3d4e5f", lock.getDeviceCode());
        assertEquals(-61, lock.getRssi());
        assertEquals("AA:BB:CC:DD:EE:01", lock.getMacAddress());

        // Flags 0x20 with version byte 0x01 give need-setting-time 0.
        assertEquals(0, scan("IS1A2B", manufacturerA(0x01, 0x20), CODE).getNeedSettingTime());
    }

    @Test
    public void foreignOrIncompleteAdvertisementsAreTypedApartOrDropped() {
        // A name like "Phone" gives type "1". "ISD4A200000" with no manufacturer data gives type
        // "0" and lock version "0". An "IS1A2B" name is dropped (null) when only one of the two
        // manufacturer fields is present.
        assertEquals("1", scan("Phone", null, null).getDeviceType());
        Device older = scan("ISD4A200000", null, null);
        assertEquals("0", older.getDeviceType());
        assertEquals("0", older.getLockVersion());
        assertNull(scan("IS1A2B", manufacturerA(0x23, 0x00), null));
        assertNull(scan("IS1A2B", null, CODE));

        // The legacy scan callback has no parsed records, so such a lock is dropped there too.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(device).setName("IS1A2B");
        assertNull(Device.fromBluetoothDeviceWithRssi(device, -61, record("IS1A2B", manufacturerA(0x23, 0x00), CODE)));
    }
}
