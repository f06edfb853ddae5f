package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plain stand-in for android-gif-drawable, whose decoder is a native library built for Android
 * only: it shows a GIF asset's first frame, still. A file that is not a GIF throws IOException as
 * the real decoder does.
 */
public class GifDrawable extends BitmapDrawable {
    private boolean recycled;

    public GifDrawable(AssetManager assets, String name) throws IOException {
        super(decode(assets, name));
    }

    private static Bitmap decode(AssetManager assets, String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            byte[] data = in.readAllBytes();
            if (data.length < 6 || !new String(data, 0, 6, "US-ASCII").startsWith("GIF8")) {
                throw new IOException("not a GIF: " + name);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new IOException("can't decode " + name);
            }
            return bitmap;
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        getBitmap().recycle();
    }
}
