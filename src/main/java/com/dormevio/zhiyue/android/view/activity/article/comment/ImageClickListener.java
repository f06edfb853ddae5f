/*
 * Opens the image browser on the holder's own URL list, starting at the index captured when the
 * listener was created. For example, a listener built with position 2 opens at the third URL in
 * holder.imageUrls.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ImageClickListener implements View.OnClickListener {
	final CommentAdapter.ImageListHolder holder;
	final int position;

	ImageClickListener(CommentAdapter.ImageListHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		ImageBrowser.showImages(holder.adapter.activity, holder.imageUrls,
				position, null, null, null, false);
		NBSActionInstrumentation.onClickEventExit();
	}
}
