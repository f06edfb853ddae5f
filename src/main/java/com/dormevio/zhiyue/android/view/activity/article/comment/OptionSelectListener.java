/*
 * Acts on the menu item chosen for a comment. It reads the item's code from the clicked view's tag
 * as an Integer, and reaches the holder and the comment through the parent click listener.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.menu.OptionsDialog;
import com.dormevio.zhiyue.android.view.task.DeleteCommentTask;
import com.dormevio.zhiyue.android.view.task.LikeCommentTask;
import com.dormevio.zhiyue.android.clipboard.ClipboardHelper;

class OptionSelectListener implements OptionsDialog.OptionItemListener {
	final MoreOptionsClickListener parent;

	OptionSelectListener(MoreOptionsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(View v) {
		// A code that matches no branch does nothing.
		Integer type = (Integer) v.getTag();
		if (type == 4) {
			// The DeleteResultCallback receives this listener, so it can reach the same adapter
			// and comment after the task finishes.
			new DeleteCommentTask(parent.holder.adapter.zhiyueModel, parent.comment.getId()).setListener(new DeleteResultCallback(this)).execute();
		} else if (type == 0) {
			// Reply does nothing when the adapter has no reply listener.
			if (parent.holder.adapter.replyListener != null)
				parent.holder.adapter.replyListener.onReply(parent.comment.getId(), parent.comment.getUserName());
		} else if (type == 2) {
			// Same steps as a tap on the like button: lock the button, send the selected state as
			// 1 or 0, and let LikeCallback update the views.
			parent.holder.likeButton.setEnabled(false);
			parent.holder.likeButton.setClickable(false);
			int liked = parent.holder.likeIcon.isSelected() ? 1 : 0;
			new LikeCommentTask(ZhiyueApplication.getInstance().getZhiyueModel())
					.submit(
							parent.comment.getId(),
							liked,
							parent.holder.adapter.areaId,
							parent.holder.adapter.new LikeCallback(parent.comment,
									parent.holder.likeButton, parent.holder.likeCountView,
									parent.holder.likeCountLabel, liked));
		} else if (type == 3) {
			InformActivity.start(parent.holder.adapter.activity, parent.comment.getId(), 2);
		} else if (type == 1) {
			// Copies the comment text to the clipboard, then confirms with a toast.
			new ClipboardHelper(parent.holder.adapter.activity).copy(parent.comment.getText());
			ToastUtils.showToastRes(parent.holder.adapter.activity, R.string.copy_success);
		}

	}
}
