/*
 * A BackgroundTask whose call sleeps for delay ms and then runs the callback; done only logs an
 * exception, so the caller sees neither a result nor an error.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.view.task.BackgroundTask;

/**
 * Runs work off the main thread after a delay in ms, showing nothing; a failure is only logged.
 */
public class SilentTask extends BackgroundTask<Void> {
    public interface Callback {
        void run() throws Exception;
    }

    private final Callback callback;
    private final long delay;

    public SilentTask(Callback callback, long delay) {
        this.callback = callback;
        this.delay = delay;
    }

    @Override
    protected Void call() throws Exception {
        // Sleeps on the worker thread, so a long delay holds that worker, not the UI. A delay of 0
        // runs at once; a negative delay makes sleep throw, and done logs it.
        Thread.sleep(delay);
        callback.run();
        return null;
    }

    @Override
    protected void done(Exception e, Void result) {
        if (e != null) {
            AppLog.e("SilentTask", "failed quietly", e);
        }
    }
}
