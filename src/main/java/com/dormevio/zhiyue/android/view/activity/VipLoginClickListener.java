/*
 * Click handler for the VIP entry shown by VendorQueryCallback. It opens VipLoginActivity from the
 * splash activity, which it reaches through the callback, and passes 1 on every tap.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VipLoginClickListener implements View.OnClickListener {
    final VendorQueryCallback callback;

    VipLoginClickListener(VendorQueryCallback vendorQueryCallback) {
        this.callback = vendorQueryCallback;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VipLoginActivity.start(this.callback.splashActivity.getActivity(), 1);
        NBSActionInstrumentation.onClickEventExit();
    }
}
