/*
 * Supplies the list controller for the tag selector. It builds a TagHolder for each inflated row
 * view, so TagItemBinder can later read that row's name text and tag grid.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.commen.ListViewController;

@SuppressWarnings("rawtypes")
class TagViewHolderFactory extends
		ListViewController<ClipTagFilterMeta> {

	final HelpTagSelectorActivity activity;

	TagViewHolderFactory(HelpTagSelectorActivity activity, Activity a,
			int layoutId, View emptyView, View progressBar,
			ListView listView, ListViewController.ItemBinder itemBinder) {
		super(a, layoutId, emptyView, progressBar, listView, itemBinder);
		this.activity = activity;
	}

	@Override
	public ListViewController.ViewHolder createViewHolder(View view) {
		// TagHolder is an inner class, so it needs the activity instance to be created.
		HelpTagSelectorActivity.TagHolder holder = activity.new TagHolder();
		holder.itemView = view;
		// The ids name the row layout's tag name text and tag grid; the casts assume those view
		// types.
		holder.nameView = (TextView) view.findViewById(R.id.tv_hutsi_tag_name);
		holder.gridView = (GridView) view.findViewById(R.id.gv_hutsi_tag);
		return holder;
	}

}
