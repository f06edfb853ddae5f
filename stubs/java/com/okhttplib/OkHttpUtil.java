package com.okhttplib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.okhttplib.a.e;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for okhttplib's client: HTTP with HttpURLConnection, JSON with Gson. A failed request
 * leaves the info's status at 0.
 */
public class OkHttpUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Gson gson = new Gson();

    /**
     * GET on a worker thread; the callback hears the outcome on the main thread.
     */
    public static void doGetAsync(final a_2 info, final e callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            doGetSync(info, callback.parserResultBean());
            main.post(() -> {
                try {
                    callback.onResponse(info);
                } catch (IOException ex) {
                    Log.e("OkHttpUtil", "onResponse " + info.getUrl(), ex);
                }
            });
        });
    }

    /**
     * GET on the calling thread; a 200 answer is parsed into bean when one is given.
     */
    public static a_2 doGetSync(a_2 info, Class<?> bean) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                info.status = connection.getResponseCode();
                try (InputStream in = info.status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    info.body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
            if (info.ayP() && bean != null) {
                info.data = gson.fromJson(info.body, bean);
            }
        } catch (Exception ex) {
            info.status = 0;
            Log.e("OkHttpUtil", "GET " + info.getUrl() + " failed", ex);
        }
        return info;
    }
}
