/*
 * Exercises FrameCodec on plain JUnit without Android. encrypt turns a 15-byte command into a
 * 20-byte frame, and decrypt plus verify accept that frame under the same key. A flipped bit or a
 * changed key makes verify fail, and an empty key decrypts to an empty array. encode builds a
 * handshake frame from which getStatus and getSessionKey read back a status and the key.
 */
package com.brarolia.library.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class FrameCodecTest {
    private final FrameCodec codec = new FrameCodec();
    private final byte[] key = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    @Test
    public void commandSurvivesEncryptAndDecrypt() {
        byte[] frame = codec.encrypt(CommandFrames.cmdGetBattery, key);
        assertEquals(20, frame.length);
        byte[] payload = codec.decrypt(frame, key);
        assertTrue(codec.verify(frame, payload));
        // assertArrayEquals also compares lengths, so cmdGetBattery is 15 bytes long; the
        // decrypted payload is cut to that length.
        assertArrayEquals(CommandFrames.cmdGetBattery, Arrays.copyOf(payload, 15));
    }

    @Test
    public void changedByteOrWrongKeyFailsVerify() {
        byte[] frame = codec.encrypt(CommandFrames.cmdUnlock, key);
        byte[] changed = frame.clone();
        // Flips one bit of byte 5 after encryption.
        changed[5] ^= 0x40;
        assertFalse(codec.verify(changed, codec.decrypt(changed, key)));

        byte[] wrongKey = key.clone();
        wrongKey[0] = 99;
        assertFalse(codec.verify(frame, codec.decrypt(frame, wrongKey)));
        assertEquals(0, codec.decrypt(frame, new byte[0]).length);
    }

    @Test
    public void handshakeFrameCarriesStatusAndKey() {
        byte[] frame = codec.encode(key, (byte) 2);
        // A frame built by encode with this key reads as status 0 and returns the same 16 bytes as
        // its session key.
        assertEquals(0, codec.getStatus(frame));
        assertArrayEquals(key, codec.getSessionKey(frame));

        byte[] corrupted = frame.clone();
        corrupted[7] ^= 1;
        // One flipped bit at byte 7, or a frame one byte short of 20, both give status -11.
        assertEquals(-11, codec.getStatus(corrupted));
        assertEquals(-11, codec.getStatus(Arrays.copyOf(frame, 19)));
    }
}
