/*
 * Click handler bound to one address entry: a click hands that entry's AddressDetailMeta to the
 * owning adapter's editAddress.
 */
package com.dormevio.zhiyue.android.adapter;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressActionClickListener implements View.OnClickListener {
    final AddressListController.AddressAdapter outer;
    final AddressDetailMeta addressMeta;

    AddressActionClickListener(AddressListController.AddressAdapter outer, AddressDetailMeta addressMeta) {
        this.outer = outer;
        this.addressMeta = addressMeta;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls are paired around the handler body, so any new
        // work belongs between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.outer.editAddress(this.addressMeta);
        NBSActionInstrumentation.onClickEventExit();
    }
}
