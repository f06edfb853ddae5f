/*
 * Reports the outcome of an address request run through ActionTask to the controller's
 * defaultCallback. onBegin shows the controller's loading view. handleResult hides it and maps the
 * result to success or failure. handle casts the result to ActionMessage, so any other non-null
 * type throws ClassCastException.
 */
package com.dormevio.zhiyue.android.adapter;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.task.ActionTask;

class AddressRequestCallback implements ActionTask.Callback {
    final AddressListController.AddressAdapter outer;

    AddressRequestCallback(AddressListController.AddressAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void handle(Exception e, Object o, int tag) {
        handleResult(e, (ActionMessage) o, tag);
    }

    @Override
    public void onBegin() {
        if (this.outer.outer.loadingView != null) {
            this.outer.outer.loadingView.showLoading();
        }
    }

    public void handleResult(Exception e, ActionMessage msg, int tag) {
        if (this.outer.outer.loadingView != null) {
            this.outer.outer.loadingView.hideLoading();
        }

        // A thrown exception or a null message gives onFailure(null), so the receiver must accept
        // a null reason. A nonzero code, such as 3, passes the message's own text to onFailure
        // instead.
        if (e != null || msg == null) {
            if (this.outer.outer.defaultCallback != null) {
                this.outer.outer.defaultCallback.onFailure(null);
            }
        } else {
            // Code 0 means the request succeeded
            switch (msg.getCode()) {
                case 0:
                    if (this.outer.outer.defaultCallback != null) {
                        this.outer.outer.defaultCallback.onSuccess();
                    }
                    break;
                default:
                    if (this.outer.outer.defaultCallback != null) {
                        this.outer.outer.defaultCallback.onFailure(msg.getMessage());
                    }
            }
        }
    }
}
