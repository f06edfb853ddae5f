/*
 * Sends the SDK's two server calls as JSON POSTs. Each public method builds a credentials object
 * and serialises it on the calling thread, then queues the request on one shared worker thread, so
 * requests from all instances run one at a time in the order they were submitted. fetchKeys parses
 * the reply and posts either the result or the exception to the main looper. reportAuth only logs
 * a failure. post does the HTTP work for both.
 */
package com.brarolia.library.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarolia.library.credentials.AppCredentials;
import com.brarolia.library.credentials.SessionCredentials;
import com.brarolia.library.endpoint.ApiEndpoint;
import com.brarolia.library.module.LocalKey;
import com.brarolia.library.net.callback.ResultCallback;
import com.brarolia.library.net.credentials.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON over HTTP to ApiEndpoint.getBaseUrl(). Requests run on a worker thread; results reach the
 * callback on the main thread.
 */
public class ApiClientImpl implements ApiClient {
    /**
     * Static and single-threaded: every instance shares it, so a slow request delays everything
     * queued behind it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever thread called
     * fetchKeys.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void fetchKeys(String appKey, String accId, String token, final ResultCallback callback) {
        AppCredentials credentials = new AppCredentials();
        credentials.setAppKey(appKey);
        credentials.setAccId(accId);
        credentials.setToken(token);
        final String body = gson.toJson(credentials);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean ok;
                try {
                    // The anonymous TypeToken subclass keeps the full generic type at runtime,
                    // which Gson needs so that list elements become LocalKey objects rather than
                    // maps.
                    Type type = new TypeToken<ApiResponse<List<LocalKey>>>() {}.getType();
                    // A connect failure, a timeout, a non-200 status or malformed JSON all land in
                    // the catch below and become an error callback.
                    result = gson.fromJson(post("fetch_keys", body), type);
                    ok = true;
                } catch (Exception e) {
                    result = e;
                    ok = false;
                }
                final Object value = result;
                final boolean success = ok;
                // Results hop back to the main thread, where success decides between onSuccess and
                // onError.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(value);
                        } else {
                            callback.onError((Throwable) value);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void reportAuth(String appKey, String accId, String token, String keyId, long time) {
        SessionCredentials credentials = new SessionCredentials();
        credentials.setAppKey(appKey);
        credentials.setAccId(accId);
        credentials.setToken(token);
        credentials.setKeyId(keyId);
        credentials.setTime(time);
        final String body = gson.toJson(credentials);
        // Runs on the same worker as key fetches, so a report submitted after a fetch is sent
        // after it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("report_auth", body);
                } catch (IOException e) {
                    Log.e("ApiClient", "reportAuth: " + e);
                }
            }
        });
    }

    private static String post(String path, String json) throws IOException {
        // The path is appended as-is, so the base URL must end with a slash for the result to read
        // base/fetch_keys rather than running the two together.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiEndpoint.getBaseUrl() + path).openConnection();
        try {
            // Ten seconds each for connecting and for waiting on data; a stalled server raises a
            // timeout IOException instead of blocking the worker forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the stream finishes the body; getResponseCode then sends the request and
            // blocks for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, becomes an IOException such as "HTTP
            // 500".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Reads in 4 KB chunks until end of stream, holds the whole body in memory, then
                // decodes it as UTF-8.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
