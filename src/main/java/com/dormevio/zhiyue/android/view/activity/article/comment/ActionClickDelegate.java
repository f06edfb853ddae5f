/*
 * Forwards a click on the view this listener is attached to onto the comment row: performClick on
 * the holder's root view runs whatever click handler that row view has.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActionClickDelegate implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;

	ActionClickDelegate(CommentAdapter.CommentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		holder.view.performClick();
		NBSActionInstrumentation.onClickEventExit();
	}
}
