/*
 * Adapts AsyncTask so subclasses write only call() and done(): the background step hands back
 * either the result or the caught exception as one Object.
 */
package com.dormevio.zhiyue.android.view.task;

import android.os.AsyncTask;

/**
 * Runs call() off the main thread, then done() on it with either the result or the failure.
 */
public abstract class BackgroundTask<R> extends AsyncTask<Void, Void, Object> {
    protected abstract R call() throws Exception;

    protected abstract void done(Exception e, R result);

    @Override
    protected final Object doInBackground(Void... voids) {
        try {
            return call();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        // A call() result that is itself an Exception is reported as a failure, and a null result
        // arrives as done(null, null).
        if (result instanceof Exception) {
            done((Exception) result, null);
        } else {
            done(null, (R) result);
        }
    }
}
