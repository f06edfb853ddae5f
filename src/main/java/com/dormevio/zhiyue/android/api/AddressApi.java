/*
 * Wraps the model's address changes so that each runs as its own ActionTask and reports through
 * the callback it is given.
 */
package com.dormevio.zhiyue.android.api;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.task.ActionTask;

/**
 * The user's address requests, each run as an ActionTask.
 */
public class AddressApi {
    private final ZhiyueModel model;

    public AddressApi(ZhiyueModel model) {
        this.model = model;
    }

    public void deleteAddress(String addressId, ActionTask.Callback callback) {
        // The lambda captures the id; the model call runs when the task executes, not here.
        new ActionTask(() -> model.deleteAddress(addressId), callback).execute();
    }

    /**
     * Makes the address the default one, or no longer the default.
     */
    public void setDefaultAddress(String addressId, boolean isDefault, ActionTask.Callback callback) {
        new ActionTask(() -> model.setDefaultAddress(addressId, isDefault), callback).execute();
    }
}
