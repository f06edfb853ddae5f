/*
 * Runs ZhiyueModel.queryVendor on the background thread, discarding any return value. It then
 * calls exactly one Callback method on the main thread, depending on whether the query threw.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.AppLog;

/**
 * Asks the server for this app's vendor, then tells the callback on the main thread.
 */
public class VendorQueryTask extends BackgroundTask<Void> {
    private final ZhiyueModel model;
    private final Callback callback;

    public VendorQueryTask(ZhiyueModel model, Callback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    protected Void call() throws Exception {
        model.queryVendor();
        return null;
    }

    @Override
    protected void done(Exception e, Void result) {
        if (e == null) {
            callback.success();
        } else {
            callback.onFailure(e);
        }
    }

    /**
     * A class rather than an interface, so callers override only what they need: success does
     * nothing by default and onFailure logs the exception.
     */
    public static class Callback {
        public void success() {
        }

        public void onFailure(Exception e) {
            AppLog.e("VendorQueryTask", "vendor query failed", e);
        }
    }
}
