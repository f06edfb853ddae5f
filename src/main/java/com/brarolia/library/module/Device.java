/*
 * Builds a Device snapshot from a BLE advertisement. The static factories create an instance with
 * an empty DeviceExtendedInfo, optionally capture RSSI and the manufacturer-specific payloads for
 * IDs 0x4953 and 0x4954, then pass everything to parseAdvertisement. That parser first reads fixed
 * offsets of the raw scan record, then derives version, role and model from the advertised name.
 * For six-character names starting with "IS" it then overrides most fields from bit flags in the
 * 0x4953 payload, and returns null when a required payload is absent. Getters expose the parsed
 * fields, and writeToParcel with DeviceCreator moves a subset of them across a Parcel in a fixed
 * order.
 */
package com.brarolia.library.module;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brarolia.library.codec.ByteUtils;

import java.util.Arrays;

public class Device implements Parcelable {
    /**
     * Single-bit masks tested against the 0x4953 payload: the byte1 masks against payload[1],
     * byte2 against payload[2] and byte3 against payload[3]. Bit 7 needs the cast because 1 << 7
     * is 128, which is outside byte range and becomes -128.
     */
    private static byte flagByte1Bit0 = 1;
    private static byte flagByte1Bit1 = 1 << 1;
    private static byte flagByte1Bit2 = 1 << 2;
    private static byte flagByte1Bit3 = 1 << 3;
    private static byte flagByte1Bit4 = 1 << 4;
    private static byte flagByte1Bit5 = 1 << 5;
    private static byte flagByte1Bit6 = 1 << 6;
    private static byte flagByte1Bit7 = (byte) (1 << 7);
    private static byte flagByte2Bit0 = 1;
    private static byte flagByte2Bit1 = 1 << 1;
    private static byte flagByte2Bit2 = 1 << 2;
    private static byte flagByte2Bit3 = 1 << 3;
    private static byte flagByte3Bit0 = 1;
    private static byte flagByte3Bit1 = 1 << 1;
    private static byte flagByte3Bit2 = 1 << 2;
    private static byte flagByte3Bit3 = 1 << 3;

    /**
     * 锁的版本号
     */
    String lockVersion;
    /**
     * 蓝牙设备
     */
    BluetoothDevice bluetoothDevice;
    /**
     * 是否已有管理员
     */
    int hasAdmin;
    /**
     * 是否需要设置时间
     * -1:未知
     * 0:不需要
     * 1:需要
     */
    int needSettingTime;
    /**
     * 锁的型号
     */
    int lockModel;
    /**
     * 是否是设置模式
     * -1:未知
     * 0:非设置模式(正常模式)
     * 1:设置模式
     */
    int settingMode;
    /**
     * 设备类型
     */
    String deviceType;

    String serialNumber;
    /**
     * 停车锁的上锁状态
     * -1:未知
     */
    int parkLockState;
    /**
     * 蓝牙广播包中的协议版本号
     */
    String protocolVersion;
    /**
     * 设备的唯一标记
     */
    String deviceCode;

    /**
     * Filled only on the factory path; it is neither written to nor read from a Parcel, so a
     * Device rebuilt by DeviceCreator holds null here.
     */
    private DeviceExtendedInfo extendedInfo;
    int lockRole;
    int rssi; // 设备的rssi信号强度
    /**
     * Raw payloads under manufacturer IDs 0x4953 and 0x4954; only fromScanResult sets them, so on
     * the fromBluetoothDevice path both stay null.
     */
    private byte[] manufacturerDataA;
    private byte[] manufacturerDataB;
    /**
     * Flags decoded from payload bytes 1 to 3. They have no getters; within the parser, byte3 bits
     * 1 to 3 decide whether the extended fields are read.
     */
    private boolean hasByte1Bit0;
    /**
     * True when bit 6 of payload[1] is zero, the opposite sense to the other flags.
     */
    private boolean hasByte1Bit6Clear;
    private boolean hasByte1Bit7;

    private boolean hasByte2Bit0;

    private boolean hasByte2Bit1;

    private boolean hasByte2Bit2;

    private boolean hasByte2Bit3;

    private boolean hasByte3Bit0;
    private boolean hasByte3Bit1;
    private boolean hasByte3Bit2;
    private boolean hasByte3Bit3;

    /**
     * Parses a raw scan record with rssi left at 0 and no manufacturer payloads, so a
     * six-character name starting with "IS" always yields null from here. scanRecord must be
     * non-null because the parser reads its length.
     */
    public static Device fromBluetoothDevice(BluetoothDevice device, byte[] scanRecord) {
        Device d = new Device();
        d.extendedInfo = new DeviceExtendedInfo();
        return parseAdvertisement(d, device, scanRecord);
    }

    /**
     * Same parse as fromBluetoothDevice, then copies the supplied RSSI onto the result.
     */
    public static Device fromBluetoothDeviceWithRssi(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Device d = fromBluetoothDevice(device, scanRecord);
        // null when the parser drops the advertisement.
        if (d != null) {
            d.rssi = rssi;
        }
        return d;
    }

    /**
     * Captures RSSI and both manufacturer payloads before parsing; this is the only factory after
     * which the six-character "IS" branch of the parser can return a Device.
     */
    public static Device fromScanResult(ScanResult scanResult) {

        Device d = new Device();
        d.extendedInfo = new DeviceExtendedInfo();
        d.rssi = scanResult.getRssi();

        d.manufacturerDataA = scanResult.getScanRecord().getManufacturerSpecificData(0x4953);
        d.manufacturerDataB = scanResult.getScanRecord().getManufacturerSpecificData(0x4954);

        return parseAdvertisement(d, scanResult.getDevice(), scanResult.getScanRecord().getBytes());
    }

    /**
     * Package-private, so only the factories and DeviceCreator create instances; every field
     * starts at its Java default.
     */
    Device() {
    }

    /**
     * Fills d in three passes whose order matters: raw scan-record offsets first, then name rules,
     * then 0x4953 payload flags, each later pass overwriting what an earlier one set. Fields that
     * no matching rule touches keep their earlier values; for example, lockRole stays 0 for an
     * "ISE" name. Returns d, or null when a six-character "IS" name lacks a required payload.
     */
    private static Device parseAdvertisement(Device d, BluetoothDevice bd, byte[] scanRecord) {
        // -1 and "-1" mark unknown; deviceType is always overwritten later by getDeviceTypeOf.
        d.parkLockState = -1;
        d.deviceType = "-1";

        // hasAdmin
        if (scanRecord.length >= 11 && scanRecord[9] == 0) {
            // Byte 9 of the raw record: 0x00 means an admin exists (1), 0xFF means none (0), and
            // anything else or a short record gives -1. The 0x00 test accepts a length of exactly
            // 11, while the 0xFF test needs more than 11.
            d.hasAdmin = 1;
        } else if (scanRecord.length > 11 && scanRecord[9] == (byte) 0xFF) {
            d.hasAdmin = 0;
        } else {
            d.hasAdmin = -1;
        }

        // settingMode
        if (scanRecord.length >= 11 && scanRecord[10] == 0) {
            // Same encoding on byte 10: 0x00 gives settingMode 1, 0xFF gives 0, and anything else
            // gives -1.
            d.settingMode = 1;
        } else if (scanRecord.length > 11 && scanRecord[10] == (byte) 0xFF) {
            d.settingMode = 0;
        } else {
            d.settingMode = -1;
        }

        // Byte 20 must equal 2; then byte 21 of 0 gives 0 and 0xFF, which reads as -1 in a signed
        // byte, gives 1. Records shorter than 22 bytes give -1.
        if (scanRecord.length >= 22 && scanRecord[20] == 2 && scanRecord[21] == 0) {
            d.needSettingTime = 0;
        } else if (scanRecord.length >= 22 && scanRecord[20] == 2 && scanRecord[21] == -1) {
            d.needSettingTime = 1;
        } else {
            d.needSettingTime = -1;
        }

        // Kept unless a name or payload rule below sets a version.
        d.protocolVersion = "UNKNOWN_PROTOCOL_VERSION";

        // lockVersion
        String n = bd.getName();
        // Null names and names of three characters or fewer skip every name rule, so lockVersion
        // stays null.
        if (!TextUtils.isEmpty(n) && n.length() > 3) {
            // For eleven-character "ISD" names the last character picks lockRole and lockModel:
            // odd digits give role 1, and '2' (unless "2D"), '3', '6' and '7' give model 1. For
            // example, a final '3' gives role 1 and model 1. Any other last character leaves both
            // values unchanged.
            if (getPrefix3(n).startsWith("ISD") && n.length() == 11) {
                d.lockVersion = "0";
                switch (n.charAt(n.length() - 1)) {
                    case '0':
                        d.lockRole = 0;
                        d.lockModel = 0;
                        break;
                    case '1':
                        d.lockRole = 1;
                        d.lockModel = 0;
                        break;
                    case '2':
                        // A final '2' means model 0 when characters 8 and 9 are "2D", and model 1
                        // otherwise.
                        if (n.charAt(8) == '2' && n.charAt(9) == 'D') {
                            d.lockRole = 0;
                            d.lockModel = 0;
                        } else {
                            d.lockRole = 0;
                            d.lockModel = 1;
                        }
                        break;
                    case '3':
                        d.lockRole = 1;
                        d.lockModel = 1;
                        break;
                    case '4':
                        d.lockRole = 0;
                        d.lockModel = 0;
                        break;
                    case '5':
                        d.lockRole = 1;
                        d.lockModel = 0;
                        break;
                    case '6':
                        d.lockRole = 0;
                        d.lockModel = 1;
                        break;
                    case '7':
                        d.lockRole = 1;
                        d.lockModel = 1;
                        break;
                    default:
                        break;
                }

                // getPrefix6 needs six characters, which the length-11 check above guarantees.
                if (getPrefix6(n).startsWith("ISD4")) {
                    // For "ISD4" names, byte 14 overrides the earlier needSettingTime: 0x00 gives
                    // 0, 0xFF gives 1, and any other value keeps the prior result.
                    if (scanRecord.length > 14 && scanRecord[14] == 0) {
                        d.needSettingTime = 0;
                    } else if (scanRecord.length > 14 && scanRecord[14] == (byte) 0xFF) {
                        d.needSettingTime = 1;
                    }


                    if (d.lockModel == 1) {
                        d.extendedInfo.hasTimeOffset = true;
                        // Character 5 must be a digit, or Integer.parseInt throws
                        // NumberFormatException. Digits 2 to 4 give timeOffset 0 and digits 5 to 6
                        // give 1; any other digit leaves 0 while hasTimeOffset is still true.
                        if (Integer.parseInt(String.valueOf(n.charAt(5))) >= 2
                                && Integer.parseInt(String.valueOf(n.charAt(5))) <= 4) {
                            d.extendedInfo.timeOffset = 0;
                        } else if (Integer.parseInt(String.valueOf(n.charAt(5))) >= 5
                                && Integer.parseInt(String.valueOf(n.charAt(5))) <= 6) {
                            d.extendedInfo.timeOffset = 1;
                        }
                    }
                }
            } else if (getPrefix3(n).startsWith("ISE")) {
                // A last character of '0' or '1' becomes protocolVersion; any other character
                // keeps the unknown default.
                d.lockVersion = "1";
                if (n.charAt(n.length() - 1) == '0') {
                    d.protocolVersion = "0";
                } else if (n.charAt(n.length() - 1) == '1') {
                    d.protocolVersion = "1";
                }
            } else if (getPrefix3(n).startsWith("ISH")) {
                // Same last-character rule as "ISE", with lockVersion "6".
                d.lockVersion = "6";
                if (n.charAt(n.length() - 1) == '0') {
                    d.protocolVersion = "0";
                } else if (n.charAt(n.length() - 1) == '1') {
                    d.protocolVersion = "1";
                }

            } else if (getPrefix3(n).startsWith("ISP")) {
                d.lockVersion = "2";
                // Byte 22 of the raw record: 0x00 sets parkLockState 2 and 0xFF sets 3; otherwise
                // it stays -1.
                if (scanRecord.length > 22 && scanRecord[22] == 0) {
                    d.parkLockState = 2;
                } else if (scanRecord.length > 22 && scanRecord[22] == (byte) 0xFF) {
                    d.parkLockState = 3;
                }
            } else if (getPrefix3(n).startsWith("ISL")) {
                d.lockVersion = "4";
            } else if (getPrefix3(n).startsWith("ISC")) {
                d.lockVersion = "5";
            } else if (getPrefix3(n).startsWith("ISM")) {
                d.lockVersion = "7";
            } else if (getPrefix3(n).startsWith("ISR")) {
                d.lockVersion = "8";
            } else if (getPrefix3(n).startsWith("ISG")) {
                d.lockVersion = "9";
            } else if (n.charAt(0) == 'B' && n.charAt(1) == 'L' && n.charAt(2) == 'E') {
                d.lockVersion = "0";
            } else {
                d.lockVersion = "UNKNOWN_LOCK_VERSION_VERSION";
            }
        }

        // bd is stored whichever name rule matched, including none.
        d.bluetoothDevice = bd;
        // Recomputed from the name even when it is null, which gives "1".
        d.deviceType = getDeviceTypeOf(n);
        // Six-character names starting with "IS" switch to the payload format and override the
        // name-based values. It needs exactly 15 bytes under 0x4953 and at least 8 under 0x4954;
        // otherwise the whole result becomes null.
        if (!TextUtils.isEmpty(n) && n.startsWith("IS") && n.length() == 6) {
            if (d.manufacturerDataA != null && d.manufacturerDataA.length == 15) {
                // The low nibble of payload[0] maps 0 to 9 onto lockVersion "0" to "9", and 10 to
                // 15 give the unknown marker.
                byte lockSubType = (byte) (d.manufacturerDataA[0] & 0x0F);
                if (lockSubType == 0x00) {
                    d.lockVersion = "0";
                } else if (lockSubType == 0x01) {
                    d.lockVersion = "1";
                } else if (lockSubType == 0x02) {
                    d.lockVersion = "2";
                } else if (lockSubType == 0x03) {
                    d.lockVersion = "3";
                } else if (lockSubType == 0x04) {
                    d.lockVersion = "4";
                } else if (lockSubType == 0x05) {
                    d.lockVersion = "5";
                } else if (lockSubType == 0x06) {
                    d.lockVersion = "6";
                } else if (lockSubType == 0x07) {
                    d.lockVersion = "7";
                } else if (lockSubType == 0x08) {
                    d.lockVersion = "8";
                } else if (lockSubType == 0x09) {
                    d.lockVersion = "9";
                } else {
                    d.lockVersion = "UNKNOWN_LOCK_VERSION_VERSION";
                }
                // The high nibble of payload[0] is appended in decimal; for example, 0x23 gives
                // "StandardVersion_2". Masking after the signed shift keeps the value in 0 to 15
                // even for a negative byte such as 0xA3, which gives 10.
                d.protocolVersion = "StandardVersion_" + (int) (byte) ((d.manufacturerDataA[0] >> 4) & 0X0F);

                {   // 1st byte
                    // Bits of payload[1]: bit 1 sets hasAdmin, bit 2 settingMode, bit 3 lockRole,
                    // bit 4 gives parkLockState 3 when set and 2 when clear, and bit 5 sets
                    // needSettingTime inverted. For example, 0x26 (bits 1, 2 and 5) gives hasAdmin
                    // 1, settingMode 1, lockRole 0, parkLockState 2 and needSettingTime 0.
                    byte manufacturer_1st = d.manufacturerDataA[1];
                    d.hasByte1Bit0 = (flagByte1Bit0 & manufacturer_1st) == flagByte1Bit0;
                    d.hasAdmin = (flagByte1Bit1 & manufacturer_1st) == flagByte1Bit1 ? 1 : 0;
                    d.settingMode = (flagByte1Bit2 & manufacturer_1st) == flagByte1Bit2 ? 1 : 0;
                    d.lockRole = (flagByte1Bit3 & manufacturer_1st) == flagByte1Bit3 ? 1 : 0;
                    d.parkLockState = (flagByte1Bit4 & manufacturer_1st) == flagByte1Bit4 ? 3 : 2;
                    d.needSettingTime = (flagByte1Bit5 & manufacturer_1st) == flagByte1Bit5 ? 0 : 1;
                    d.hasByte1Bit6Clear = (flagByte1Bit6 & manufacturer_1st) != flagByte1Bit6;
                    // Both sides are promoted to int with sign extension, so when bit 7 is set the
                    // AND yields -128, equal to the promoted mask; when it is clear the AND yields
                    // 0.
                    d.hasByte1Bit7 = (flagByte1Bit7 & manufacturer_1st) == flagByte1Bit7;
                }

                {   // 2nd byte
                    byte manufacturer_2nd = d.manufacturerDataA[2];
                    d.hasByte2Bit0 = (flagByte2Bit0 & manufacturer_2nd) == flagByte2Bit0;
                    d.hasByte2Bit1 = (flagByte2Bit1 & manufacturer_2nd) == flagByte2Bit1;
                    d.hasByte2Bit2 = (flagByte2Bit2 & manufacturer_2nd) == flagByte2Bit2;
                    d.hasByte2Bit3 = (flagByte2Bit3 & manufacturer_2nd) == flagByte2Bit3;
                }

                {   // 3rd byte
                    byte manufacturer_3rd = d.manufacturerDataA[3];
                    d.hasByte3Bit0 = (flagByte3Bit0 & manufacturer_3rd) == flagByte3Bit0;
                    d.hasByte3Bit1 = (flagByte3Bit1 & manufacturer_3rd) == flagByte3Bit1;
                    d.hasByte3Bit2 = (flagByte3Bit2 & manufacturer_3rd) == flagByte3Bit2;
                    d.hasByte3Bit3 = (flagByte3Bit3 & manufacturer_3rd) == flagByte3Bit3;

                    // The 15-byte length check keeps payload[4] and payload[5] in range for the
                    // reads gated here.
                    if (d.hasByte3Bit1) {
                        // Sub-version is the high nibble of payload[4].
                        byte subVersion = (byte) ((d.manufacturerDataA[4] >> 4) & 0X0F);
                        d.extendedInfo.hasSubVersion = true;
                        d.extendedInfo.subVersion = subVersion;
                    }

                    if (d.hasByte3Bit2) {
                        // The low nibble of payload[5] plus 2, giving a range of 2 to 17; for
                        // example, 0x31 gives timeOffset 3. The name-based path above only
                        // produces 0 or 1.
                        byte timeOffset = (byte) ((d.manufacturerDataA[5] >> 0) & 0X0F);
                        d.extendedInfo.hasTimeOffset = true;
                        d.extendedInfo.timeOffset = timeOffset + 2;
                    }

                    if (d.hasByte3Bit3) {
                        // Level is the high nibble of payload[5], so 0x31 gives level 3.
                        byte level = (byte) ((d.manufacturerDataA[5] >> 4) & 0X0F);
                        d.extendedInfo.hasLevel = true;
                        d.extendedInfo.level = level;
                    }
                }

                // Only the first six bytes of the 0x4954 payload become deviceCode, converted by
                // ByteUtils.toHex, although eight bytes are required.
                if (d.manufacturerDataB != null && d.manufacturerDataB.length >= 8 ) {
                    d.deviceCode = ByteUtils.toHex(Arrays.copyOfRange(d.manufacturerDataB, 0, 6));
                } else {
                    d = null; // return null, because no 0x4954 record found
                }

            } else {    // return null, because no 0x4953 record found
                d = null;
            }
        }
        return d;
    }

    /**
     * The caller must pass at least three characters; the parser checks length > 3 first.
     */
    private static String getPrefix3(String string) {
        return string.substring(0, 3);
    }

    /**
     * Needs at least six characters; it is called only on eleven-character names.
     */
    private static String getPrefix6(String string) {
        return string.substring(0, 6);
    }

    /**
     * Returns "2" for six-character names starting with "IS" (e.g. "ISABCD"), "0" for other names
     * starting with "IS" (e.g. an eleven-character "ISD" name), and "1" for everything else,
     * including null, empty and one-byte names.
     */
    private static String getDeviceTypeOf(String name) {
        String deviceType;

        if (TextUtils.isEmpty(name) || name.getBytes().length < 2) {
            deviceType = "1";
        } else if (name.startsWith("IS") && name.length() == 6) {
            deviceType = "2";
        } else if (name.charAt(0) == 'I' && name.charAt(1) == 'S') {
            deviceType = "0";
        } else {
            deviceType = "1";
        }

        return deviceType;
    }

    /**
     * 获取锁的蓝牙地址
     *
     * @return lock address
     */
    public String getMacAddress() {
        // Returns an empty string, never null, when no BluetoothDevice is held.
        return (bluetoothDevice != null) ? bluetoothDevice.getAddress() : "";
    }

    /**
     * 返回被扫描到的远程蓝牙设备对象
     *
     * @return bluetooth device
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * 获得锁的版本号
     *
     * @return lockVersion
     */
    public String getLockVersion() {
        return lockVersion;
    }

    /**
     * 返回当前设备的协议版本号
     */
    public String getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * 获取锁的信号值
     *
     * @return rssi 信号值
     */
    public int getRssi() {
        // Stays 0 when built by fromBluetoothDevice, which receives no RSSI.
        return rssi;
    }

    /**
     * 获取锁的校准时间的标识
     *
     * @return needSettingTime .1：需要校准 0：不需要校准
     */
    public int getNeedSettingTime() {
        // Can also be -1, the parser's value for unknown.
        return needSettingTime;
    }

    /**
     * 获得锁的设备的类型
     *
     * @return deviceType
     */
    public String getDeviceType() {
        // "0", "1" or "2" as assigned by getDeviceTypeOf after a scan.
        return deviceType;
    }

    /**
     * 获得锁的唯一标记
     *
     * @return device code
     */
    public String getDeviceCode() {
        // Null unless the six-character "IS" payload path ran.
        return deviceCode;
    }

    @Override
    public String toString() {
        return "MAC: " + bluetoothDevice.getAddress() + " LockVersion " + lockVersion +
                " IsHaveAdmin" + hasAdmin + " IsNeedSettingTime " + getNeedSettingTime() +
                " IsSettingMode " + settingMode + " mParkLockState " + parkLockState;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match DeviceCreator.readDevice exactly. extendedInfo, the
        // manufacturer payloads and the decoded bit flags are not written, so they do not survive
        // a Parcel.
        dest.writeString(lockVersion);
        // Written with flags 0; it is read back using the current thread's context class loader.
        dest.writeParcelable(bluetoothDevice, 0);
        dest.writeString(deviceCode);
        dest.writeInt(lockRole);
        dest.writeInt(hasAdmin);
        dest.writeInt(needSettingTime);
        dest.writeInt(lockModel);
        dest.writeInt(settingMode);
        dest.writeString(deviceType);
        dest.writeString(serialNumber);
        dest.writeInt(parkLockState);
        dest.writeString(protocolVersion);
        dest.writeInt(rssi);
    }

    /**
     * Unparceling is delegated to DeviceCreator, which assigns the package-private fields
     * directly.
     */
    public static final Creator<Device> CREATOR = new DeviceCreator();
}
