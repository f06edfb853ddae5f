/*
 * Click handler that passes one address's stored id to the adapter's confirmDelete, between the
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ItemIdClickListener implements View.OnClickListener {
    final AddressListController.AddressAdapter outer;
    final String itemId;

    /**
     * The id is fixed for each listener, so every row needs its own instance.
     */
    ItemIdClickListener(AddressListController.AddressAdapter outer, String itemId) {
        this.outer = outer;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.outer.confirmDelete(this.itemId);
        NBSActionInstrumentation.onClickEventExit();
    }
}
