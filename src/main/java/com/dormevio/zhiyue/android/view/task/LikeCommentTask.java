/*
 * Sends a like or unlike for one comment through ZhiyueModel.likeComment. submit stores the
 * arguments in fields and starts the task, call reads them on the background thread, and done
 * hands the outcome to the callback.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Likes a comment (liked 0) or takes the like back (liked 1) on the server; the callback hears
 * the outcome on the main thread.
 */
public class LikeCommentTask extends BackgroundTask<ActionMessage> {
    private final ZhiyueModel model;
    private String commentId;
    private int liked;
    private String areaId;
    private Callback callback;

    public LikeCommentTask(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Fields are written before execute, so the worker sees them. As with any AsyncTask the
     * instance runs once, and a second submit throws.
     */
    public void submit(String commentId, int liked, String areaId, Callback callback) {
        this.commentId = commentId;
        this.liked = liked;
        this.areaId = areaId;
        this.callback = callback;
        execute();
    }

    @Override
    protected ActionMessage call() throws Exception {
        return model.likeComment(commentId, liked, areaId);
    }

    @Override
    protected void done(Exception e, ActionMessage result) {
        callback.handle(e, result);
    }

    public interface Callback {
        void handle(Exception e, ActionMessage result);
    }
}
