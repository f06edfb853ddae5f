/*
 * Guard for the agreement dialog's confirm button. It forwards the click to the wrapped confirm
 * listener only after the splash screen's agreementRead flag is set. Until then it shows a toast
 * asking the user to scroll up through the agreement. ScrollCheckRunnable sets that flag once the
 * agreement's scroll view reaches its bottom.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AgreementGuardClickListener implements View.OnClickListener {
    final SplashActivityBase splashActivity;
    final Context context;
    final com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener confirmListener;

    AgreementGuardClickListener(SplashActivityBase splashActivityBase, com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener confirmListener, Context context) {
        this.splashActivity = splashActivityBase;
        this.confirmListener = confirmListener;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Confirm only works once the agreement has been scrolled to the end
        if (this.splashActivity.agreementRead) {
            // With a null confirm listener, a click after reading does nothing.
            if (this.confirmListener != null) {
                this.confirmListener.onClick(view);
            }
        } else {
            // The toast is shown on every early click, so repeated taps repeat the prompt.
            ToastUtils.show(this.context, "请上滑看完协议内容");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
