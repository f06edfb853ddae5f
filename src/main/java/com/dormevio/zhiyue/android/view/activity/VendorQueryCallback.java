package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.AppLog;
import com.dormevio.zhiyue.android.view.task.FirstLaunchTask;
import com.dormevio.zhiyue.android.view.task.VendorQueryTask;
import com.networkbench.agent.impl.NBSAppAgent;

/**
 * Decides the splash flow once the vendor query has returned.
 */
class VendorQueryCallback extends VendorQueryTask.Callback {
    final SplashActivityBase splashActivity;

    VendorQueryCallback(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void success() {
        AppLog.d("SplashActivityBase", "VendorQueryTask callbacked");
        // When a user is logged in, the user id is reported to the monitoring agent and control
        // returns early, so the VIP entry stays hidden.
        if (this.splashActivity.model.getUserManager().getUser() != null) {
            AppLog.d("SplashActivityBase", "vip system is logged in");
            NBSAppAgent.setUserIdentifier(ZhiyueApplication.getInstance().getUserManager().getUserId());
            this.splashActivity.onVipLoggedIn();
            return;
        }
        AppLog.d("SplashActivityBase", "vip system not a vip");
        // FirstLaunchTask runs only when no user is logged in, and the VIP entry is shown either
        // way.
        if (this.splashActivity.model.isFirstTime()) {
            AppLog.d("SplashActivityBase", "vip system first time used");
            new FirstLaunchTask(this.splashActivity.getActivity()).execute(new Void[0]);
        } else {
            AppLog.d("SplashActivityBase", "vip system, not the first time used");
        }
        // 0 is VISIBLE and 8 is GONE: the VIP entry replaces the watermark.
        this.splashActivity.vipView.setVisibility(0);
        this.splashActivity.findViewById(R.id.watermark).setVisibility(8);
        this.splashActivity.vipView.setOnClickListener(new VipLoginClickListener(this));
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
    }
}
