/*
 * Opens the profile of a comment's creator from the adapter's activity. It passes the creator, the
 * user image id and the user name from the comment captured at construction, with the last flag
 * false.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.navigation.ProfileOpener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ProfileClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final ArticleComment comment;

	ProfileClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Values are read from the comment object at click time, so any change to that object
		// before the tap is seen.
		ProfileOpener.openProfile(holder.adapter.activity,
				comment.getCreater(), comment.getUserImageId(),
				comment.getUserName(), false);
		NBSActionInstrumentation.onClickEventExit();
	}
}
