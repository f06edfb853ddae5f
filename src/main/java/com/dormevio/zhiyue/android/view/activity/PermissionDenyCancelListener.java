/*
 * Cancel button handler for the permission-denied dialog shown by PermissionDenyDismissListener.
 * The confirm button finishes the splash activity, but this click only writes a log line. The
 * activity keeps running and its state is unchanged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.AppLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionDenyCancelListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener {
    final PermissionDenyDismissListener dismissListener;

    PermissionDenyCancelListener(PermissionDenyDismissListener permissionDenyDismissListener) {
        this.dismissListener = permissionDenyDismissListener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        AppLog.d("SplashActivityBase", "createPermissionDenyDialog  rl_cancel onClick");
        NBSActionInstrumentation.onClickEventExit();
    }
}
