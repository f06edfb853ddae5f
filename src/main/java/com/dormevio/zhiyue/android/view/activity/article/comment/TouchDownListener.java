/*
 * Tells the adapter's touch listener, if one is set, when a finger goes down. It returns false so
 * the event is not consumed and normal click and scroll handling continues.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.MotionEvent;
import android.view.View;

class TouchDownListener implements View.OnTouchListener {
	final CommentAdapter adapter;

	TouchDownListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (adapter.touchListener != null) {
				adapter.touchListener.onTouchDown();
			}
		}
		return false;
	}
}
