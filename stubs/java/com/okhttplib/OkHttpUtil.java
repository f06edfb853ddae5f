package com.okhttplib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.a.e;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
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
            Class<?> bean = callback.parserResultBean();
            request(info, null, bean != null && callback.parserResultListOrMap() == List.class
                    ? TypeToken.getParameterized(List.class, bean).getType() : bean);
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
        return request(info, null, bean);
    }

    /**
     * POST of a form-encoded body on the calling thread, parsed like doGetSync.
     */
    public static a_2 doPostSync(a_2 info, String form, Class<?> bean) {
        return request(info, form, bean);
    }

    /**
     * GET on the calling thread into a file; a failed download leaves no file.
     */
    public static a_2 doDownloadSync(a_2 info, File target) {
        try {
            HttpURLConnection connection = open(info, null);
            try {
                if (info.ayP()) {
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException ex) {
            info.status = 0;
            target.delete();
            Log.e("OkHttpUtil", "download " + info.getUrl() + " failed", ex);
        }
        return info;
    }

    private static a_2 request(a_2 info, String form, Type bean) {
        try {
            HttpURLConnection connection = open(info, form);
            try (InputStream in = info.status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                info.body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
            if (info.ayP() && bean != null) {
                info.data = gson.fromJson(info.body, bean);
            }
        } catch (Exception ex) {
            info.status = 0;
            Log.e("OkHttpUtil", info.getUrl() + " failed", ex);
        }
        return info;
    }

    /**
     * Sends the request (a POST when form is given) and records the status.
     */
    private static HttpURLConnection open(a_2 info, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        info.status = connection.getResponseCode();
        return connection;
    }
}
