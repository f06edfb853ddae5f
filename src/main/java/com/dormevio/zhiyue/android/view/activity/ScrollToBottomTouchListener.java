/*
 * Touch listener on the agreement's scroll view. On each finger lift it schedules a
 * ScrollCheckRunnable on the splash screen's handler to test whether the user has reached the
 * bottom.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

class ScrollToBottomTouchListener implements View.OnTouchListener {
    final SplashActivityBase splashActivity;
    final Button button;
    final Context context;
    final ScrollView scrollView;

    ScrollToBottomTouchListener(SplashActivityBase splashActivityBase, ScrollView scrollView, Button button, Context context) {
        this.splashActivity = splashActivityBase;
        this.scrollView = scrollView;
        this.button = button;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // The 300 ms delay lets a fling settle before the position is measured.
            case MotionEvent.ACTION_UP:
                // Each lift posts a new check, and extra checks only repeat the same test; the
                // splash screen's handler must be non-null by then.
                this.splashActivity.handler.postDelayed(new ScrollCheckRunnable(this), 300);
                break;
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls and flings
        // normally.
        return false;
    }
}
