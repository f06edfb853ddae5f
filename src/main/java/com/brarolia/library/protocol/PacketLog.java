/*
 * Writes a labelled hex dump of a packet to logcat under the tag SunLock.
 */
package com.brarolia.library.protocol;

import android.util.Log;

import com.brarolia.library.codec.ByteUtils;

public class PacketLog {
    public static void dump(String label, byte[] data) {
        Log.i("SunLock", label + " " + ByteUtils.toHex(data));
    }
}
