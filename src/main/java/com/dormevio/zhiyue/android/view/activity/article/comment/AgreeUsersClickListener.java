/*
 * Opens the screen listing the users who agreed with one comment. It is launched from the
 * adapter's activity with that comment's id.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AgreeUsersClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	/**
	 * The comment is fixed when the listener is built, so a recycled row needs a new listener or
	 * it keeps opening the old comment's list.
	 */
	final ArticleComment comment;

	AgreeUsersClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		ArticleAgreeUsersActivity.start(holder.adapter.activity, this.comment.getId(), 0);
		NBSActionInstrumentation.onClickEventExit();
	}
}
