/*
 * Forwards a checkbox toggle for one address to the adapter's setDefaultAddress, passing the item
 * id, the new checked state and the holder's defaultCheckBox.
 */
package com.dormevio.zhiyue.android.adapter;

import android.widget.CompoundButton;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AddressListController.AddressAdapter outer;
    final AddressListController.AddressViewHolder holder;
    final String itemId;

    ItemCheckedChangeListener(AddressListController.AddressAdapter outer, String itemId,
                              AddressListController.AddressViewHolder holder) {
        this.outer = outer;
        this.itemId = itemId;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox passed on is the one from the holder captured at construction, not
        // buttonView.
        this.outer.setDefaultAddress(this.itemId, isChecked, this.holder.defaultCheckBox);
    }
}
