/*
 * Click handler for the splash ad image. It opens the ad's link through LinkNavigator, then
 * cancels the ad screen's pending posted runnable. It reaches the SplashAdActivity's handler and
 * runnable fields through the AdLoadCallback that created it.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.commen.LinkNavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AdClickListener implements View.OnClickListener {
    final AdLoadCallback loadCallback;
    final LinkBvo bvo;

    AdClickListener(AdLoadCallback adLoadCallback, LinkBvo linkBvo) {
        this.loadCallback = adLoadCallback;
        this.bvo = linkBvo;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LinkNavigator.navigate(this.loadCallback.adActivity.getActivity(), this.bvo, new AdLinkCallback(this));
        // Stop the pending auto-close once the ad link is opened
        if (!(this.loadCallback.adActivity.handler == null || this.loadCallback.adActivity.runnable == null)) {
            this.loadCallback.adActivity.handler.removeCallbacks(this.loadCallback.adActivity.runnable);
            // Nulling both fields means a later click, or SplashAdSkipListener, finds no pending
            // callback to remove.
            this.loadCallback.adActivity.handler = null;
            this.loadCallback.adActivity.runnable = null;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
