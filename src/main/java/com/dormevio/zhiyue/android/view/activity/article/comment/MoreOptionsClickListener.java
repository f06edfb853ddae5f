/*
 * Builds and shows the options menu for one comment. The choice goes to an OptionSelectListener,
 * which keeps this listener as its parent to reach the holder and the comment.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.menu.OptionsDialog;
import com.dormevio.zhiyue.android.view.activity.menu.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class MoreOptionsClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final ArticleComment comment;

	MoreOptionsClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
		this.holder = holder;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		List<MenuItem> items = new ArrayList<MenuItem>();
		// Item codes are the ints the selection listener branches on: 0 reply, 1 copy, 2 like, 3
		// report, 4 delete.
		MenuItem likeItem = new MenuItem("点赞",2);
		// Any non-zero liked value, not only 1, relabels the item to cancel the like.
		if (comment.getLiked() != 0)
			likeItem.setName("取消点赞");
		MenuItem replyItem = new MenuItem("回复",0);
		MenuItem copyItem = new MenuItem("复制",1);
		MenuItem delItem = new MenuItem("举报",3);
		// Delete replaces report when the user has a non-blank role title or wrote the comment, so
		// only one of the two appears.
		if(StringUtils.isNotBlank(holder.adapter.zhiyueModel.getUser().getRoleTitle()) || (StringUtils.equals(holder.adapter.zhiyueModel.getUserId(), comment.getUser().getUserId())) ){
			delItem = new MenuItem("删除",4);
		}
		items.add(replyItem);
		// Copy appears only for type 0 comments with non-blank text. The final order is reply,
		// copy, like, then report or delete.
		if(comment.getType()==0 && StringUtils.isNotBlank(comment.getText())){
			items.add(copyItem);
		}
		items.add(likeItem);
		items.add(delItem);

		OptionsDialog.show(holder.adapter.activity, items,
				new OptionSelectListener(this));
		NBSActionInstrumentation.onClickEventExit();
	}
}
