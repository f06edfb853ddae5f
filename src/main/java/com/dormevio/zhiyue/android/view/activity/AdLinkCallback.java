/*
 * Link navigator callback that, once the link has opened, finishes the ad activity reached through
 * the click listener's loadCallback.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.commen.LinkNavigator;

/**
 * Once the ad's link is open, the ad has done its part and closes.
 */
class AdLinkCallback implements LinkNavigator.Callback {
    final AdClickListener clickListener;

    AdLinkCallback(AdClickListener adClickListener) {
        this.clickListener = adClickListener;
    }

    @Override
    public void onNavigated() {
        this.clickListener.loadCallback.adActivity.finish();
    }
}
