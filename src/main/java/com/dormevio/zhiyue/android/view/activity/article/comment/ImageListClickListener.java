/*
 * Opens the image browser on a URL list handed in at construction, starting at the stored
 * position. The list is not read from the holder; the holder only supplies the activity to launch
 * from.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ImageListClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final List imageUrls;
	final int position;

	ImageListClickListener(CommentAdapter.CommentViewHolder holder, List imageUrls,
			int position) {
		this.holder = holder;
		// Keeps the caller's list reference, not a copy.
		this.imageUrls = imageUrls;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		ImageBrowser.showImages(holder.adapter.activity, imageUrls,
				position, null, null, null, false);
		NBSActionInstrumentation.onClickEventExit();
	}
}
