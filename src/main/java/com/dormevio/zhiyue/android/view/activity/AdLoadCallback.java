/*
 * LinkQueryTask callback for the splash ad: when the query returns a link without error, it makes
 * the ad image clickable with an AdClickListener bound to that link.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.task.LinkQueryTask;

class AdLoadCallback implements LinkQueryTask.Callback {
    final SplashAdActivity adActivity;

    AdLoadCallback(SplashAdActivity splashAdActivity) {
        this.adActivity = splashAdActivity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception exception, Object obj, int i) {
        // The result is cast to LinkBvo, so a task result of another type throws
        // ClassCastException here.
        showAd(exception, (LinkBvo) obj, i);
    }

    public void showAd(Exception e, LinkBvo linkBvo, int i) {
        // On an error or a null link nothing is attached, and the ad image keeps whatever click
        // listener it already had.
        if (e == null && linkBvo != null) {
            this.adActivity.findViewById(R.id.splash_ad_img).setOnClickListener(new AdClickListener(this, linkBvo));
        }
    }
}
