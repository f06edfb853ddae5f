/*
 * Decodes a stream into a full-size Bitmap with BitmapFactory, with no sampling, so a large image
 * takes its full memory.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {
    /**
     * Null when the stream is not an image.
     */
    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
