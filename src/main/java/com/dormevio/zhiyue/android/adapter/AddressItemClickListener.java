/*
 * Makes one address row the selected one on click. It empties the controller's shared
 * checked-position map so only this row's position is marked true, asks the list adapter to
 * redraw, then reports the row's AddressDetailMeta to the controller's select listener if one is
 * set.
 */
package com.dormevio.zhiyue.android.adapter;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressItemClickListener implements View.OnClickListener {
    final AddressListController.AddressAdapter outer;
    final int position;
    final AddressDetailMeta addressMeta;

    AddressItemClickListener(AddressListController.AddressAdapter outer, int position, AddressDetailMeta addressMeta) {
        this.outer = outer;
        this.position = position;
        this.addressMeta = addressMeta;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Single selection: only the clicked position stays checked
        this.outer.outer.checkedPositions.clear();
        // The position was captured when the listener was built, so a listener left on a row whose
        // data has moved marks the old index.
        this.outer.outer.checkedPositions.put(this.position, true);
        // The redraw is requested before the callback, so the new check state is already queued
        // when onSelect runs.
        this.outer.outer.listAdapter.notifyDataSetChanged();
        if (this.outer.outer.selectListener != null) {
            this.outer.outer.selectListener.onSelect(this.addressMeta);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
