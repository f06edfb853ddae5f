package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click handler for a dialog button: the confirm listener, if any, then the dismiss callback.
 */
@NBSInstrumented
class ConfirmDialogClickListener implements View.OnClickListener {
    final SplashActivityBase splashActivity;
    final com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener confirmListener;
    final com.dormevio.zhiyue.android.view.widget.DialogHelper.OnDismissListener dismissListener;

    ConfirmDialogClickListener(SplashActivityBase splashActivityBase, com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener confirmListener, com.dormevio.zhiyue.android.view.widget.DialogHelper.OnDismissListener dismissListener) {
        this.splashActivity = splashActivityBase;
        this.confirmListener = confirmListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The confirm action runs first, when there is one; dismissListener must be non-null, or
        // the click throws.
        if (this.confirmListener != null) {
            this.confirmListener.onClick(view);
        }
        this.dismissListener.onDismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
