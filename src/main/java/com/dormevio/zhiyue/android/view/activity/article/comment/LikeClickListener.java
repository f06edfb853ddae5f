/*
 * Sends a like toggle for one comment. It locks the like button, reads the current state from
 * whether the like icon is selected, and submits a task whose callback receives the button and the
 * count views.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.task.LikeCommentTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LikeClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final ArticleComment comment;

	LikeClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Disabled before submitting so a second tap cannot start another request. Nothing in this
		// class enables the button again.
		holder.likeButton.setEnabled(false);
		holder.likeButton.setClickable(false);

		// A selected icon gives 1, otherwise 0. The same value goes to both the request and the
		// callback.
		int liked = holder.likeIcon.isSelected() ? 1 : 0;
		new LikeCommentTask(ZhiyueApplication.getInstance().getZhiyueModel()).submit(
				comment.getId(),
				liked,
				holder.adapter.areaId,
				holder.adapter.new LikeCallback(comment,
						holder.likeButton, holder.likeCountView,
						holder.likeCountLabel, liked));
		NBSActionInstrumentation.onClickEventExit();
	}
}
