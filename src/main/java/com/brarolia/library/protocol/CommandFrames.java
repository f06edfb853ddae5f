/*
 * Holds the constants the lock protocol sends: the descriptor UUID and one prebuilt plain command
 * payload per operation, ready for FrameCodec.encrypt to add the check byte and encrypt.
 */
package com.brarolia.library.protocol;

import java.util.UUID;

/**
 * The client-config descriptor and the fixed 15-byte command payloads: two command bytes, the
 * rest zero. A reply repeats its command's two bytes.
 */
public class CommandFrames {
    public static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These arrays are public and mutable; writing into one changes that command for every later
     * send.
     */
    public static final byte[] cmdUnlock = command(0x01, 0x01);
    public static final byte[] cmdGetBattery = command(0x01, 0x04);
    public static final byte[] cmdAddAdmin = command(0x02, 0x01);
    public static final byte[] cmdBindConfirm = command(0x05, 0x01);
    public static final byte[] cmdBindCommit = command(0x05, 0x02);
    public static final byte[] cmdEnterEntryCard = command(0x08, 0x02);
    public static final byte[] cmdClearCard = command(0x08, 0x06);
    public static final byte[] cmdReset = command(0x07, 0x0b);
    public static final byte[] cmdGetLockInfo = command(0xf5, 0x01);
    public static final byte[] cmdGetLockState = command(0xf5, 0x02);
    public static final byte[] cmdGetKeyCount = command(0xf5, 0x0b);

    /**
     * Values above 127, such as 0xf5, wrap to negative when cast to byte, but the bit pattern sent
     * is unchanged.
     */
    private static byte[] command(int first, int second) {
        byte[] payload = new byte[15];
        payload[0] = (byte) first;
        payload[1] = (byte) second;
        return payload;
    }
}
