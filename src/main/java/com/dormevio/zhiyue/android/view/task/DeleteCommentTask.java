/*
 * Calls ZhiyueModel.deleteComment with the stored id on the background thread. It then passes the
 * exception or the returned ActionMessage, at most one of them non-null, to the listener on the
 * main thread.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Deletes a comment on the server; the listener hears the outcome on the main thread.
 */
public class DeleteCommentTask extends BackgroundTask<ActionMessage> {
    private final ZhiyueModel model;
    private final String commentId;
    /**
     * Must be set before the task finishes, since done calls it without a check.
     */
    private DeleteResultListener listener;

    public DeleteCommentTask(ZhiyueModel model, String commentId) {
        this.model = model;
        this.commentId = commentId;
    }

    public DeleteCommentTask setListener(DeleteResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected ActionMessage call() throws Exception {
        return model.deleteComment(commentId);
    }

    @Override
    protected void done(Exception e, ActionMessage result) {
        listener.handle(e, result);
    }

    public interface DeleteResultListener {
        void handle(Exception e, ActionMessage result);
    }
}
