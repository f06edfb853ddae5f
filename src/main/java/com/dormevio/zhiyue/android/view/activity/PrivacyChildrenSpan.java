/*
 * Clickable text span, drawn without an underline, that opens the children's privacy page through
 * WebViewLauncher. The page title comes from the privacy_children string and the page loads
 * UrlConstants.PRIVACY_CHILDREN_URL.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.remote.url.UrlConstants;
import com.dormevio.zhiyue.android.view.activity.web.WebViewLauncher;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrivacyChildrenSpan extends ClickableSpan {
    final SplashActivityBase splashActivity;
    final Context context;

    PrivacyChildrenSpan(SplashActivityBase splashActivityBase, Context context) {
        this.splashActivity = splashActivityBase;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The passed-in context, not the splash activity, supplies both the title and the launch.
        // The boolean arguments and the null are fixed, so every tap opens the page the same way.
        WebViewLauncher.open(this.context, this.context.getString(R.string.privacy_children), UrlConstants.PRIVACY_CHILDREN_URL, false, false, null, true);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Because super is not called, the default link color is not applied either.
        textPaint.setUnderlineText(false);
    }
}
