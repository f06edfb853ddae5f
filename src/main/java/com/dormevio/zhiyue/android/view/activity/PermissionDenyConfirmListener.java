/*
 * Confirm button handler for the permission-denied dialog. It logs, then finishes the splash
 * activity, which it reaches through the PermissionDenyDismissListener that built the dialog.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.AppLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionDenyConfirmListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener {
    final PermissionDenyDismissListener dismissListener;

    PermissionDenyConfirmListener(PermissionDenyDismissListener permissionDenyDismissListener) {
        this.dismissListener = permissionDenyDismissListener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        AppLog.d("SplashActivityBase", "createPermissionDenyDialog  finish");
        // Finishing here closes the splash screen instead of letting it go on after the user
        // confirms the denial.
        this.dismissListener.splashActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
