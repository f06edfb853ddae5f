/*
 * Dialog button handler that opens the permission settings for the splash activity by calling e.h
 * from com.hjq.permissions with true as the second argument.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.AppLog;
import com.hjq.permissions.e;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionSettingsListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener {
    final SplashActivityBase splashActivity;

    PermissionSettingsListener(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Runtime permissions exist only from API 23; apps targeting an older SDK get their
        // permissions at install, so the click does nothing for them.
        if (this.splashActivity.getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            try {
                e.h(this.splashActivity.getActivity(), true);
            } catch (Exception e) {
                // Any exception from the call is logged and not rethrown, so the click then has no
                // visible effect.
                AppLog.e("SplashActivityBase", "gotoPermissionSettings  error ", e);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
