/*
 * Handles the result of a comment delete request. Success needs no exception and a result code of
 * 0. It then shows a success toast, removes the comment from the adapter's list, tells the comment
 * listener and redraws. Any other outcome shows a failure toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.task.DeleteCommentTask;

class DeleteResultCallback implements DeleteCommentTask.DeleteResultListener {
	final OptionSelectListener optionListener;

	DeleteResultCallback(OptionSelectListener optionListener) {
		this.optionListener = optionListener;
	}

	@Override
	public void handle(Exception e, ActionMessage result) {
		if (e == null && result.getCode() == 0) {
			ToastUtils.showToast(optionListener.parent.holder.adapter.activity,  optionListener.parent.holder.adapter.activity.getString(R.string.comment_delete_success));
			if(optionListener.parent.holder.adapter.comments!=null && optionListener.parent.holder.adapter.comments.size()>0){
				if(optionListener.parent.holder.adapter.comments.contains(optionListener.parent.comment)){
					// The comment removed is the one the options menu was opened for, reached
					// through the option listener's parent.
					optionListener.parent.holder.adapter.comments.remove(optionListener.parent.comment);
				}
			}

			if (optionListener.parent.holder.adapter.commentListener != null)
				optionListener.parent.holder.adapter.commentListener.onCommentDeleted();
			// Runs after the removal, so the redraw no longer shows the deleted row.
			optionListener.parent.holder.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(optionListener.parent.holder.adapter.activity,  optionListener.parent.holder.adapter.activity.getString(R.string.comment_delete_fail));
		}
	}

}
