/*
 * Fetches the splash link via ZhiyueModel.querySplashLink. onBegin runs on the main thread before
 * the request starts, and handle runs after it with the failure or the LinkBvo.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Asks the server for the splash ad's link; the callback gets (error, LinkBvo or null, 0).
 */
public class LinkQueryTask extends BackgroundTask<LinkBvo> {
    private final ZhiyueModel model;
    private final Callback callback;

    public LinkQueryTask(ZhiyueModel model, Callback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onBegin();
    }

    @Override
    protected LinkBvo call() throws Exception {
        return model.querySplashLink();
    }

    @Override
    protected void done(Exception e, LinkBvo result) {
        // The third argument is always 0 here, and the result reaches the callback typed as
        // Object.
        callback.handle(e, result, 0);
    }

    public interface Callback {
        void onBegin();

        void handle(Exception e, Object result, int i);
    }
}
