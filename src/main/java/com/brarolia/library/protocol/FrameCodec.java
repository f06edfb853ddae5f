/*
 * Builds and checks the 20-byte frames the lock exchanges. encode wraps handshake data in the
 * clear, and getStatus and getSessionKey read the handshake reply. After that, encrypt and decrypt
 * carry commands under the session key, verify checks both layers, and getPayload or parseKeyInfo
 * slice out the reply data. No state is kept: every call is passed its key.
 */
package com.brarolia.library.protocol;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock's 20-byte frame: frame[0] type, frame[1] data length, frame[2] status (0 in requests,
 * 0 or a negative SDK error code in the handshake reply), frame[3..19) a 16-byte block, frame[19]
 * the XOR of bytes 0 to 18. The handshake (type 2) carries its block in the clear: the stored key
 * out, the session key back. Commands (type 1) carry a 15-byte payload and its XOR as one AES
 * block encrypted with the session key.
 */
public class FrameCodec {
    private static final int FRAME_LENGTH = 20;
    private static final byte TYPE_COMMAND = 1;

    /**
     * Frames up to 16 bytes of data in the clear.
     */
    public byte[] encode(byte[] data, byte type) {
        // Data longer than 16 bytes is cut; shorter data leaves the rest of the block zero, and
        // frame[1] records the real length, for example 6.
        int length = Math.min(data.length, 16);
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = type;
        frame[1] = (byte) length;
        System.arraycopy(data, 0, frame, 3, length);
        frame[19] = xor(frame, 0, 19);
        return frame;
    }

    /**
     * The status byte of a well-formed frame; a frame whose length or check byte is wrong gives
     * -11.
     */
    public int getStatus(byte[] frame) {
        if (!checkFrame(frame)) {
            return -11;
        }
        // Returned as a signed byte, so a wire value of 0xF5 reads as -11, in line with the
        // negative SDK codes.
        return frame[2];
    }

    public byte[] getSessionKey(byte[] frame) {
        // Returns bytes 3 to 18 without any check; call getStatus first so that a damaged frame is
        // not taken as a key.
        return Arrays.copyOfRange(frame, 3, 19);
    }

    public byte[] encrypt(byte[] payload, byte[] key) {
        // Arrays.copyOf zero-pads, but xor below reads payload[0..14], so the payload needs at
        // least 15 bytes or an ArrayIndexOutOfBoundsException is thrown; byte 15 becomes the
        // check.
        byte[] block = Arrays.copyOf(payload, 16);
        block[15] = xor(payload, 0, 15);
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = TYPE_COMMAND;
        frame[1] = 15;
        try {
            // The key must be 16, 24 or 32 bytes long; a null or wrongly sized key, such as one
            // used before the handshake supplied one, turns into IllegalStateException.
            System.arraycopy(aes(Cipher.ENCRYPT_MODE, key, block), 0, frame, 3, 16);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("no session key", e);
        }
        frame[19] = xor(frame, 0, 19);
        return frame;
    }

    /**
     * The 16-byte plain block of a command frame, or an empty array when it can't be decrypted.
     */
    public byte[] decrypt(byte[] frame, byte[] key) {
        if (frame == null || frame.length != FRAME_LENGTH) {
            return new byte[0];
        }
        try {
            return aes(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(frame, 3, 19));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /**
     * True when the frame's check byte holds and the decrypted payload matches its own check byte.
     */
    public boolean verify(byte[] frame, byte[] payload) {
        // The frame XOR catches damage to the ciphertext, and the inner XOR catches a block
        // decrypted with the wrong key; the empty array decrypt returns on failure fails the
        // length test.
        return checkFrame(frame) && payload != null && payload.length == 16
                && payload[15] == xor(payload, 0, 15);
    }

    /**
     * The reply's data after the command pair and the status byte.
     */
    public byte[] getPayload(byte[] frame, byte[] payload) {
        // Skips the command pair and status at 0 to 2 and stops before the check byte at 15,
        // giving 12 bytes; payload must be a verified 16-byte block.
        return Arrays.copyOfRange(payload, 3, 15);
    }

    /**
     * Combines the two bind halves byte by byte.
     */
    public byte[] deriveKey(byte[] a, byte[] b) {
        // XOR over the shorter length, so unequal inputs truncate: 16 and 12 bytes give a 12-byte
        // key.
        byte[] key = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (a[i] ^ b[i]);
        }
        return key;
    }

    /**
     * The key list: a count byte, then index and state pairs.
     */
    public byte[] parseKeyInfo(byte[] frame, byte[] payload) {
        // Of the 12 bytes, one is the count, so at most five index and state pairs fit, with one
        // byte left over.
        return getPayload(frame, payload);
    }

    private static boolean checkFrame(byte[] frame) {
        return frame != null && frame.length == FRAME_LENGTH && frame[19] == xor(frame, 0, 19);
    }

    private static byte xor(byte[] data, int from, int to) {
        byte check = 0;
        for (int i = from; i < to; i++) {
            check ^= data[i];
        }
        return check;
    }

    private static byte[] aes(int mode, byte[] key, byte[] block) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(block);
    }
}
