/*
 * Clears the model's first-time flag on the AsyncTask worker thread. The application is read from
 * the activity in the constructor, so the task keeps no reference to the activity, which must
 * belong to a ZhiyueApplication.
 */
package com.dormevio.zhiyue.android.view.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * The first run's one-off work: from now on the app is no longer on its first run.
 */
public class FirstLaunchTask extends AsyncTask<Void, Void, Void> {
    private final ZhiyueApplication app;

    public FirstLaunchTask(Activity activity) {
        app = (ZhiyueApplication) activity.getApplication();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        app.getZhiyueModel().setFirstTime(false);
        return null;
    }
}
