/*
 * Runs a Callable on a new thread for each load call and appends its result to a kept list on the
 * main thread, through a Handler on the main looper. Listeners are called in order: onData with
 * the new page, then onComplete(true); on any exception only onComplete(false) is called and the
 * list stays as it was.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads a list off the main thread and keeps what it loaded; the listener hears the new items,
 * then the end of the load (false when it failed), on the main thread.
 */
public class ListLoader {
    private final Callable<List<Object>> source;
    private final Listener listener;
    /**
     * Only changed inside posts to the main looper, so main-thread readers of getItems never see a
     * half-added page.
     */
    private final List<Object> items = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ListLoader(Callable<List<Object>> source, Listener listener) {
        this.source = source;
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy, so it grows with later loads.
     */
    public List<Object> getItems() {
        return items;
    }

    public void load() {
        // Each call starts its own thread. Two calls in a row both append, in the order their
        // posts arrive.
        new Thread(() -> {
            try {
                final List<Object> page = source.call();
                main.post(() -> {
                    // The items are appended before the listener hears, so getItems already
                    // includes the page during onData.
                    items.addAll(page);
                    listener.onData(page);
                    listener.onComplete(true);
                });
            } catch (Exception e) {
                // Any exception from source.call ends up here. The listener then gets only the
                // failure, never onData.
                main.post(() -> listener.onComplete(false));
            }
        }).start();
    }

    public interface Listener {
        void onComplete(boolean success);

        void onData(List<Object> list);
    }
}
