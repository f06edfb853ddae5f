package com.dormevio.zhiyue.android.view.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Asks the server for the splash ad's link; the callback gets (error, LinkBvo or null, 0).
 */
public class LinkQueryTask extends AsyncTask<Void, Void, Object> {
    private final ZhiyueModel model;
    private final Callback callback;

    public LinkQueryTask(ZhiyueModel model, Callback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onBegin();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            return model.querySplashLink();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            callback.handle((Exception) result, null, 0);
        } else {
            callback.handle(null, result, 0);
        }
    }

    public interface Callback {
        void onBegin();

        void handle(Exception e, Object result, int i);
    }
}
