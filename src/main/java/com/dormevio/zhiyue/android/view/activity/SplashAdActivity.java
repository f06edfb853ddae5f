/*
 * Shows the last stored splash image with a skip button that counts down, then closes itself. One
 * main-looper handler runs two timers: message 1 ticks each second to redraw the count, and a
 * posted runnable finishes the screen after SHOW_SECONDS. While these run, a link query starts
 * with a callback that holds this activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.task.LinkQueryTask;

/**
 * The splash ad: the splash stored last, under a countdown on the skip button (message 1, once a
 * second). It closes itself when the count ends, unless it is skipped or its link is opened first.
 */
public class SplashAdActivity extends BaseActivity {
    /**
     * Both the countdown label and the finish delay come from this value, so 3 gives a close at
     * 3000 ms.
     */
    static final int SHOW_SECONDS = 3;
    Handler handler;
    Runnable runnable;
    int secondsLeft = SHOW_SECONDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        final TextView skip = findViewById(R.id.btn_skip);
        skip.setOnClickListener(new SplashAdSkipListener(this));
        skip.setText(getString(R.string.skip_countdown, secondsLeft));
        handler = new Handler(Looper.getMainLooper(), message -> {
            // The pre-decrement ends the chain. From 3, the ticks at 1 s and 2 s show 2 and 1. The
            // tick at 3 s reaches 0 and schedules nothing more, at the moment the finish runnable
            // fires.
            if (message.what == 1 && --secondsLeft > 0) {
                skip.setText(getString(R.string.skip_countdown, secondsLeft));
                // Each tick re-arms the next through the message's own handler, so the chain keeps
                // going only while the count stays above zero.
                message.getTarget().sendEmptyMessageDelayed(1, 1000);
            }
            return true;
        });
        // The posted close is kept in a field because it is the same object that
        // handler.removeCallbacks would need to cancel it.
        runnable = this::finish;
        handler.sendEmptyMessageDelayed(1, 1000);
        handler.postDelayed(runnable, SHOW_SECONDS * 1000);
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        Glide.with(this).load(model.getDataManager().getSplashConfig().getSplash()).asBitmap()
                .into((ImageView) findViewById(R.id.splash_ad_img));
        new LinkQueryTask(model, new AdLoadCallback(this)).execute();
    }
}
