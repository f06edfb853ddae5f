/*
 * Confirm handler for deleting one address. When the dialog's button is clicked, it calls the
 * controller's api.deleteAddress with the stored item id and a new ItemRequestCallback that holds
 * this listener. That callback reaches the controller back through this listener.
 */
package com.dormevio.zhiyue.android.adapter;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ItemActionClickListener implements ConfirmDialog.ConfirmListener {
    final AddressListController.AddressAdapter outer;
    final String itemId;

    ItemActionClickListener(AddressListController.AddressAdapter outer, String itemId) {
        this.outer = outer;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.outer.outer.api.deleteAddress(this.itemId, new ItemRequestCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
