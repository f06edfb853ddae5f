/*
 * Wraps one Callable that returns an ActionMessage in a BackgroundTask. onPreExecute tells the
 * callback the action begins before call runs it, and done passes the error or the result to
 * handle.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.concurrent.Callable;

/**
 * Runs one server action off the main thread; the callback hears its start, then the server's
 * ActionMessage or the failure, on the main thread.
 */
public class ActionTask extends BackgroundTask<ActionMessage> {
    public interface Callback {
        void onBegin();

        /**
         * result is the ActionMessage, typed as Object.
         */
        void handle(Exception e, Object result, int tag);
    }

    private final Callable<ActionMessage> action;
    private final Callback callback;

    public ActionTask(Callable<ActionMessage> action, Callback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onBegin();
    }

    @Override
    protected ActionMessage call() throws Exception {
        return action.call();
    }

    @Override
    protected void done(Exception e, ActionMessage result) {
        // The tag is always 0 for this task.
        callback.handle(e, result, 0);
    }
}
