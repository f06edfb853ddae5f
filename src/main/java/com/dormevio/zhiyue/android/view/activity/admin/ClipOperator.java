/*
 * Runs publishClip on a BackgroundTask and stores the returned record through ClipManager inside
 * that same background call. The callback method is then chosen by whether a record came back.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import com.dormevio.zhiyue.android.db.ClipManager;
import com.dormevio.zhiyue.android.db.entity.ClipRecord;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.task.BackgroundTask;

/**
 * Publishes a post to the server and keeps what the server stored, then tells the callback.
 */
public class ClipOperator {
    public interface Callback {
        void onSuccess();

        void onFailed();
    }

    private final ZhiyueModel model;
    private final ClipManager clips;

    public ClipOperator(ZhiyueModel model, ClipManager clips) {
        this.model = model;
        this.clips = clips;
    }

    public void publish(final ClipRecord clip, final Callback callback) {
        new BackgroundTask<ClipRecord>() {
            @Override
            protected ClipRecord call() throws Exception {
                ClipRecord published = model.publishClip(clip);
                // A null result skips the local save and reaches done as null, which reports
                // failure.
                if (published != null) {
                    clips.saveClip(published);
                }
                return published;
            }

            @Override
            protected void done(Exception e, ClipRecord result) {
                // The exception argument is never read; only whether a record came back chooses
                // between onSuccess and onFailed.
                if (result != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }
        }.execute();
    }
}
