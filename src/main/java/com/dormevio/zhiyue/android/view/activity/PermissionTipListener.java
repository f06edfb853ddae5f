/*
 * Dialog button handler that shows the startup permission tips on the splash screen again, with
 * the tips_startup_permission string as the message.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionTipListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener {
    final SplashActivityBase splashActivity;

    PermissionTipListener(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The string is resolved from the activity at click time, so it follows the current locale
        // and configuration.
        this.splashActivity.showPermissionTips(this.splashActivity.getActivity().getString(R.string.tips_startup_permission));
        NBSActionInstrumentation.onClickEventExit();
    }
}
