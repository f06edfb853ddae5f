/*
 * Reports the outcome of an address deletion to the controller's deleteCallback. It reaches the
 * controller through the ItemActionClickListener that created it and that listener's adapter.
 * onBegin shows the controller's loading view. handleResult hides it, then calls onDeleted for
 * code 0 and onDeleteFailed for any other code.
 */
package com.dormevio.zhiyue.android.adapter;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.task.ActionTask;

class ItemRequestCallback implements ActionTask.Callback {
    final ItemActionClickListener outer;

    ItemRequestCallback(ItemActionClickListener itemActionClickListener) {
        this.outer = itemActionClickListener;
    }

    @Override
    public void handle(Exception e, Object o, int tag) {
        handleResult(e, (ActionMessage) o, tag);
    }

    @Override
    public void onBegin() {
        if (this.outer.outer.outer.loadingView != null) {
            this.outer.outer.outer.loadingView.showLoading();
        }
    }

    public void handleResult(Exception e, ActionMessage msg, int tag) {
        if (this.outer.outer.outer.loadingView != null) {
            this.outer.outer.outer.loadingView.hideLoading();
        }

        // A thrown exception or a null message gives onDeleteFailed(null), so the receiver must
        // accept a null reason. A nonzero code, such as 2, passes the message's own text instead.
        if (e != null || msg == null) {
            if (this.outer.outer.outer.deleteCallback != null) {
                this.outer.outer.outer.deleteCallback.onDeleteFailed(null);
            }
        } else {
            // Code 0 means the request succeeded
            switch (msg.getCode()) {
                case 0:
                    if (this.outer.outer.outer.deleteCallback != null) {
                        this.outer.outer.outer.deleteCallback.onDeleted();
                    }
                    break;
                default:
                    if (this.outer.outer.outer.deleteCallback != null) {
                        this.outer.outer.outer.deleteCallback.onDeleteFailed(msg.getMessage());
                    }
            }
        }
    }
}
