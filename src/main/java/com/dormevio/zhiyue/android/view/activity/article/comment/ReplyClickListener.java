/*
 * Forwards a reply request for one comment, with its id and author name, to the adapter's reply
 * listener. With no listener set, the click does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReplyClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final ArticleComment comment;

	ReplyClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The check runs on every click, so a listener set on the adapter after this object was
		// built is still used.
		if (holder.adapter.replyListener != null)
			holder.adapter.replyListener
					.onReply(comment.getId(), comment.getUserName());
		NBSActionInstrumentation.onClickEventExit();
	}
}
