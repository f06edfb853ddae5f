/*
 * Callback for the vendor query on the splash screen. On success with a logged-in user, it sets
 * the NBS agent's user identifier and calls onVipLoggedIn. With no user, a first launch also
 * starts FirstLaunchTask. For any user who is not logged in, the VIP entry view is shown and set
 * to open VIP login. Failure goes to the base class unchanged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.AppLog;
import com.dormevio.zhiyue.android.view.task.FirstLaunchTask;
import com.dormevio.zhiyue.android.view.task.VendorQueryTask;
import com.networkbench.agent.impl.NBSAppAgent;

class VendorQueryCallback extends VendorQueryTask.Callback {
    final SplashActivityBase splashActivity;

    VendorQueryCallback(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void success() {
        AppLog.d("SplashActivityBase", "VendorQueryTask callbacked");
        if (this.splashActivity.model.getUserManager().getUser() != null) {
            AppLog.d("SplashActivityBase", "vip system is logged in");
            // The user id is read from the ZhiyueApplication instance, not from
            // splashActivity.model, which supplied the user check above.
            NBSAppAgent.setUserIdentifier(ZhiyueApplication.getInstance().getUserManager().getUserId());
            // The return keeps a logged-in user from also getting the VIP login entry below.
            this.splashActivity.onVipLoggedIn();
            return;
        }
        AppLog.d("SplashActivityBase", "vip system not a vip");
        if (this.splashActivity.model.isFirstTime()) {
            AppLog.d("SplashActivityBase", "vip system first time used");
            // The task is started without waiting for it, so the VIP entry below is set up at
            // once.
            new FirstLaunchTask(this.splashActivity.getActivity()).execute();
        } else {
            AppLog.d("SplashActivityBase", "vip system, not the first time used");
        }
        // The VIP entry replaces the watermark.
        this.splashActivity.vipView.setVisibility(View.VISIBLE);
        this.splashActivity.findViewById(R.id.watermark).setVisibility(View.GONE);
        // The listener holds this callback so it can reach the splash activity on click.
        this.splashActivity.vipView.setOnClickListener(new VipLoginClickListener(this));
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
    }
}
