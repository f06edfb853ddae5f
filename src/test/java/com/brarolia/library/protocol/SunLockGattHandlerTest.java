/*
 * Drives SunLockGattHandler without a real connection. Each test sets the handler's step,
 * pendingCommand, sessionKey and callback fields directly. It then delivers notifications on the
 * fff2 characteristic and checks which callbacks fire or what lands in the private write queue.
 * Replies are FrameCodec frames under one fixed 16-byte key, and events records each callback in
 * order.
 */
package com.brarolia.library.protocol;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Pair;

import com.brarolia.library.module.TimeSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SunLockGattHandlerTest {
    /**
     * A notify characteristic with the fff2 UUID, which the handler treats as the lock's reply
     * channel.
     */
    private static final BluetoothGattCharacteristic REPLIES = new BluetoothGattCharacteristic(
            UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final byte[] key = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    private final FrameCodec codec = new FrameCodec();
    private final SunLockGattHandler handler = new SunLockGattHandler();
    private final List<String> events = new ArrayList<>();

    /**
     * Puts first and second at the start of a zeroed 15-byte payload and encrypts it under key.
     * The result reaches the handler as a notification.
     */
    private void reply(int first, int second) {
        byte[] payload = new byte[15];
        payload[0] = (byte) first;
        payload[1] = (byte) second;
        handler.onCharacteristicChanged(REPLIES, codec.encrypt(payload, key));
    }

    @Test
    public void secondGenerationReadAfterTheHandshakeReachesItsCallback() {
        handler.readCardV2Callback = (code, msg, slot) -> events.add("read " + code);
        // sessionKey is not set in this test, so the key used to read the reply can only come from
        // the handshake frame delivered next. The reply bytes 0x08 0x0e then reach
        // readCardV2Callback with code 0.
        handler.step = 10;
        handler.pendingCommand = 153;
        handler.onCharacteristicChanged(REPLIES, codec.encode(key, (byte) 2));
        reply(0x08, 0x0e);
        assertEquals(List.of("read 0"), events);
    }

    @Test
    public void bindStepsReportAReplyOutOfOrder() {
        handler.bindCallback = (code, msg, appKey, accId, sessionId, deviceId, keyId) -> events.add("bind " + code);
        handler.sessionKey = key;
        // At step 117 and then step 118, each reply has a second byte that the handler does not
        // accept for that step. Both report -117 through bindCallback.
        handler.step = 117;
        reply(0x05, 0x02);
        handler.step = 118;
        reply(0x05, 0x01);
        assertEquals(List.of("bind -117", "bind -117"), events);
    }

    @Test
    public void eachAddedKeyCarriesOnlyItsOwnSlotBits() {
        handler.sessionKey = key;
        TimeSlot first = new TimeSlot();
        first.setSlot(3);
        first.setStartTime(127);
        first.setDayMask(127);
        TimeSlot second = new TimeSlot();
        second.setSlot(1);
        second.setStartTime(3);
        second.setDayMask(5);
        // Two keys are queued one after the other. The first slot uses 127 for start time and day
        // mask, so any bits carried over from it would show in the second frame.
        handler.sendAddCardV2Key(1, first);
        handler.sendAddCardV2Key(1, second);
        // writeQueue is private and is read by reflection. Index 1 is the second frame, whose
        // payload bytes 3 and 4 must be exactly 0x0a and 0x0d.
        LinkedList<Pair<BluetoothGattCharacteristic, byte[]>> queue = ReflectionHelpers.getField(handler, "writeQueue");
        byte[] payload = codec.decrypt(queue.get(1).second, key);
        assertEquals(0x0a, payload[3]);
        assertEquals(0x0d, payload[4]);
    }
}
