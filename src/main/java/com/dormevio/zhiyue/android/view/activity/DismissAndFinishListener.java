/*
 * Dialog button handler that dismisses the splash screen's current dialog and then finishes the
 * splash activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissAndFinishListener implements com.dormevio.zhiyue.android.view.widget.DialogHelper.OnButtonClickListener {
    final SplashActivityBase splashActivity;

    DismissAndFinishListener(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The dialog field is read at click time, so it must still be non-null when the button is
        // pressed; the dialog is closed before the activity finishes.
        this.splashActivity.dialog.dismiss();
        this.splashActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
