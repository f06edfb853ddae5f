package stubs.lock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.brarolia.library.protocol.CommandFrames;
import com.brarolia.library.protocol.FrameCodec;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the lock, a device: it advertises as a lock, offers the fff0 GATT service and
 * answers the SDK's frames. The handshake is accepted with a fresh session key when it carries
 * this lock's key and refused with -12 otherwise; unlock, battery and time calibration are
 * answered encrypted with the session key. It touches no Bluetooth stack: a test or an example
 * attaches it to Robolectric's shadows.
 */
public class LockStandIn {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID STATUS = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String name;
    private final byte[] key;
    private final byte[] deviceCode;
    private final boolean needsTime;
    private final int battery;
    private final FrameCodec codec = new FrameCodec();
    private final SecureRandom random = new SecureRandom();
    private byte[] sessionKey;
    private int unlockCount;
    private long calibratedTime = -1;

    /**
     * name is "IS" and four characters; key is the lock's 16-byte AES key.
     */
    public LockStandIn(String mac, String name, byte[] key, byte[] deviceCode, boolean needsTime, int battery) {
        this.mac = mac;
        this.name = name;
        this.key = key;
        this.deviceCode = deviceCode;
        this.needsTime = needsTime;
        this.battery = battery;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    /**
     * Seconds since 2000-01-01 that the last time calibration set, or -1.
     */
    public long getCalibratedTime() {
        return calibratedTime;
    }

    /**
     * Flags, the fff0 service, the name, and the two manufacturer records the SDK parses: 0x4953
     * (version 3 of protocol 1, bit 5 of byte 1 set when no time calibration is needed) and
     * 0x4954 (the device code).
     */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field(out, 0x01, new byte[]{0x06});
        field(out, 0x03, new byte[]{(byte) 0xf0, (byte) 0xff});
        field(out, 0x09, name.getBytes());
        byte[] a = new byte[17];
        a[0] = 0x53;
        a[1] = 0x49;
        a[2] = 0x13;
        a[3] = (byte) (needsTime ? 0x02 : 0x22);
        field(out, 0xff, a);
        byte[] b = new byte[10];
        b[0] = 0x54;
        b[1] = 0x49;
        System.arraycopy(deviceCode, 0, b, 2, 6);
        field(out, 0xff, b);
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    /**
     * A new fff0 service: fff1 to write, fff2 and fff3 to notify, each with its client-config
     * descriptor.
     */
    public BluetoothGattService gattService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        for (UUID uuid : new UUID[]{NOTIFY, STATUS}) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CommandFrames.descriptorUuid,
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /**
     * The frame the lock notifies on fff2 in answer to a frame written to fff1, or null when it
     * does not answer.
     */
    public synchronized byte[] answer(byte[] frame) {
        if (frame.length != 20) {
            return null;
        }
        if (frame[0] == 2) {
            if (codec.getStatus(frame) == 0 && Arrays.equals(codec.getSessionKey(frame), key)) {
                sessionKey = new byte[16];
                random.nextBytes(sessionKey);
                return codec.encode(sessionKey, (byte) 2);
            }
            sessionKey = null;
            byte[] refusal = codec.encode(new byte[16], (byte) 2);
            refusal[2] = -12;
            refusal[19] ^= refusal[2];
            return refusal;
        }
        if (sessionKey == null) {
            return null;
        }
        byte[] payload = codec.decrypt(frame, sessionKey);
        if (!codec.verify(frame, payload)) {
            return null;
        }
        byte[] reply = new byte[15];
        reply[0] = payload[0];
        reply[1] = payload[1];
        if (payload[0] == 0x01 && payload[1] == 0x01) {
            unlockCount++;
        } else if (payload[0] == 0x01 && payload[1] == 0x04) {
            reply[3] = (byte) battery;
        } else if (payload[0] == 0x03 && payload[1] == 0x01) {
            calibratedTime = ((payload[2] & 0xffL) << 24) | ((payload[3] & 0xff) << 16)
                    | ((payload[4] & 0xff) << 8) | (payload[5] & 0xff);
        } else {
            return null;
        }
        return codec.encrypt(reply, sessionKey);
    }
}
