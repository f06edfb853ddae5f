/*
 * Opens the image browser on a given URL list, always starting from the first image at index 0.
 * The holder is used only for its adapter's activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ImagesClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final List imageUrls;

	ImagesClickListener(CommentAdapter.CommentViewHolder holder, List imageUrls) {
		this.holder = holder;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// An empty list still reaches the browser with index 0, because no check happens here.
		ImageBrowser.showImages(holder.adapter.activity, imageUrls,
				0, null, null, null, false);
		NBSActionInstrumentation.onClickEventExit();
	}
};
