/*
 * JUnit rule around the AppServer. before starts it on the seed file and stores its URL in
 * zhiyue.api.baseUrl. after waits for the OkHttp executor to drain, runs the main looper, stops
 * the server and clears the property. restartWith swaps in edited data in the middle of a test,
 * replacing the running server. await is the polling helper that the test classes import
 * statically.
 */
package com.dormevio.zhiyue.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.okhttplib.OkHttpUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.appserver.AppServer;

/**
 * Runs the app server's replacement on a free port of this machine for each test and points the
 * app at it; a test may first change the seed data.
 */
public class AppServerRule extends ExternalResource {
    /**
     * Relative path, resolved against the directory the tests run in.
     */
    static final String DATA = "stubs/java/stubs/appserver/app.json";
    private AppServer server;

    @Override
    protected void before() throws IOException {
        start(DATA);
    }

    @Override
    protected void after() {
        // Answers still on their way reach this test's screens, not the next test's start.
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(OkHttpUtil.class, "executor");
        while (http.getActiveCount() > 0) {
            Thread.yield();
        }
        // Idles after the executor drains, so replies it posted to the main looper run before the
        // server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Cleared so that code running after this test does not reach a stopped server's URL.
        System.clearProperty("zhiyue.api.baseUrl");
    }

    /**
     * Restarts the server on a copy of the seed data, as edit leaves it. The copy lies beside the
     * seed data, so the files that it names are still served, until the server has read it.
     */
    public void restartWith(Consumer<JsonObject> edit) throws IOException {
        // The old server stops before the new one is created, and start then replaces the server
        // field.
        server.stop();
        // Always re-reads the seed file, so edits from an earlier restartWith do not carry over.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path copy = Files.createTempFile(Paths.get(DATA).getParent(), "app", ".json");
        try {
            Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
            start(copy.toString());
        } finally {
            // The copy is deleted in finally, which also covers a failed write or start.
            Files.delete(copy);
        }
    }

    private void start(String dataFile) throws IOException {
        server = new AppServer(dataFile);
        // start(0) returns the base URL, which the app reads from this property.
        System.setProperty("zhiyue.api.baseUrl", server.start(0));
    }

    /**
     * Runs the main thread until the condition holds; work on other threads gets ten seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The ten-second deadline covers background work. Each round first runs whatever is queued
        // on the main looper, so callbacks posted from other threads get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The short sleep lets HTTP threads move on between checks. On timeout the method
            // returns false rather than throwing.
            Thread.sleep(10);
        }
        return false;
    }
}
