/*
 * Background thread that loads the splash screen's welcome background from the asset
 * raw/bg_welcome. It first tries to decode the asset as an animated GIF into welcomeGif. If that
 * fails, it decodes the same asset as a still bitmap, falls back to the bg_welcome drawable
 * resource, and stores the result in welcomeBitmap. When it finishes normally it sends message 1
 * to the splash screen's handler. The fields are written on this thread, so the receiving side
 * should read them only after that message.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

@NBSInstrumented
class WelcomeBackgroundLoader extends Thread {
    final SplashActivityBase splashActivity;

    WelcomeBackgroundLoader(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void run() {
        InputStream stream = null;
        super.run();
        Bitmap bitmap = null;
        try {
            // The previous GIF is recycled before it is replaced, which frees its native frame
            // memory when the loader runs more than once.
            if (!(this.splashActivity.welcomeGif == null || this.splashActivity.welcomeGif.isRecycled())) {
                this.splashActivity.welcomeGif.recycle();
            }
            this.splashActivity.welcomeGif = new GifDrawable(this.splashActivity.getAssets(), "raw/bg_welcome");
        } catch (Throwable th) {
            this.splashActivity.welcomeGif = null;
        }
        // Fall back to a still image when the animated background can't be loaded
        if (this.splashActivity.welcomeGif == null) {
            // The old bitmap is recycled only on this path; when the GIF loads, welcomeBitmap is
            // left as it was.
            if (!(this.splashActivity.welcomeBitmap == null || this.splashActivity.welcomeBitmap.isRecycled())) {
                this.splashActivity.welcomeBitmap.recycle();
            }
            try {
                stream = this.splashActivity.getAssets().open("raw/bg_welcome");
                // The stream is closed on every path: after a decode, after an exception, and
                // before any other Throwable is rethrown.
                bitmap = BitmapUtils.decodeStream(stream);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e) {
                // An exception leaves bitmap null, which selects the resource fallback below.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable th) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                // A rethrown Throwable ends the thread here, so message 1 is not sent in that
                // case.
                throw th;
            }
            if (bitmap == null) {
                // This fallback is used when the asset decode returned null or threw an exception.
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.splashActivity.getResources(), R.drawable.bg_welcome);
            }
            this.splashActivity.welcomeBitmap = bitmap;
        }
        // Both the GIF path and the bitmap path end by sending message 1, which tells the handler
        // that loading is done.
        this.splashActivity.handler.sendEmptyMessage(1);
    }
}
