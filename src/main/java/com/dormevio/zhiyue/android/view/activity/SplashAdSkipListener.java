/*
 * Skip button handler for the splash ad. It clears the ad screen's pending handler work, finishes
 * the activity and plays a fade transition.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SplashAdSkipListener implements View.OnClickListener {
    final SplashAdActivity adActivity;

    SplashAdSkipListener(SplashAdActivity splashAdActivity) {
        this.adActivity = splashAdActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.adActivity.handler != null) {
            // Message 1 and the posted runnable are both removed so neither fires after the skip.
            // If AdClickListener already nulled the handler, this step is skipped.
            this.adActivity.handler.removeMessages(1);
            this.adActivity.handler.removeCallbacks(this.adActivity.runnable);
        }
        this.adActivity.finish();
        // overridePendingTransition is called right after finish so the fade applies to this exit.
        this.adActivity.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        NBSActionInstrumentation.onClickEventExit();
    }
}
