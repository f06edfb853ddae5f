/*
 * Calls restore on the application's user manager synchronously on the caller's thread; the
 * activity's application must be a ZhiyueApplication.
 */
package com.dormevio.zhiyue.android.view.utils.startup;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * Work done once per start, off the main thread: restore the logged-in user that the splash flow
 * reads.
 */
public class StartupTasks {
    public static void execute(Activity activity) {
        ((ZhiyueApplication) activity.getApplication()).getUserManager().restore();
    }
}
