/*
 * Runnable that, when run, passes the splash screen's activity to StartupTasks.execute, so the
 * startup work can be posted or scheduled as one task.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.utils.startup.StartupTasks;

class ActivityRunnable implements Runnable {
    final SplashActivityBase splashActivity;

    ActivityRunnable(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void run() {
        StartupTasks.execute(this.splashActivity.getActivity());
    }
}
