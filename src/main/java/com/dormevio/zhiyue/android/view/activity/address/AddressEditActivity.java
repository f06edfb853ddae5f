/*
 * Opens the address edit screen for one address, passing its fields as intent extras.
 */
package com.dormevio.zhiyue.android.view.activity.address;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.view.activity.PlainScreen;

/**
 * Editing an address: a plain screen with the address it was opened for.
 */
public class AddressEditActivity extends PlainScreen {
    /**
     * Only id, name, phone and address go across, under those key names. A null address throws
     * before any activity starts.
     */
    public static void start(Context context, AddressDetailMeta address) {
        context.startActivity(new Intent(context, AddressEditActivity.class).putExtra("id", address.getId())
                .putExtra("name", address.getName()).putExtra("phone", address.getPhone())
                .putExtra("address", address.getAddress()));
    }
}
