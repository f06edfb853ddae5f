/*
 * Clickable text span, drawn without an underline, that calls e.cy from com.hjq.permissions on the
 * splash activity when tapped, but only for apps targeting API 23 or higher.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hjq.permissions.e;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PermissionSettingsSpan extends ClickableSpan {
    final SplashActivityBase splashActivity;

    PermissionSettingsSpan(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Below a target of API 23, permissions are granted at install, so the tap does nothing.
        if (this.splashActivity.getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            try {
                e.cy(this.splashActivity.getActivity());
            } catch (Exception e) {
                // Failures are only printed as a stack trace, and the tap then has no visible
                // effect.
                e.printStackTrace();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Because super is not called, the default link color is not applied either, so the span
        // keeps the surrounding text's color.
        textPaint.setUnderlineText(false);
    }
}
