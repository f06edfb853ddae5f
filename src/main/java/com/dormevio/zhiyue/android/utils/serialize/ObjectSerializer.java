/*
 * Serializes an object with ObjectOutputStream into a byte buffer and returns the bytes as one
 * line of Base64 text; any object reachable from it must be Serializable too, or writeObject
 * throws.
 */
package com.dormevio.zhiyue.android.utils.serialize;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into text that fits in the preferences: Java serialization, then Base64.
 */
public class ObjectSerializer {
    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray, so its buffered bytes are flushed into the
        // array first.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // NO_WRAP leaves out line breaks, so the text stays on one line.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
