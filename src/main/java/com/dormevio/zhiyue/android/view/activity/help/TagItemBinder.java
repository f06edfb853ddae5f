/*
 * Binds one parent tag row. It sets the row's name and fills the row's GridView with the parent's
 * children through a TagAdapter cached on the grid, so rebinding a recycled row reuses its adapter
 * instead of building a new one.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;

@SuppressWarnings("rawtypes")
class TagItemBinder extends BaseItemBinder<ClipTagFilterMeta> {

	final HelpTagSelectorActivity activity;

	TagItemBinder(HelpTagSelectorActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void bindItem(View view, ClipTagFilterMeta item) {
		if (item != null) {
			HelpTagSelectorActivity.TagHolder holder = (HelpTagSelectorActivity.TagHolder) view.getTag();

			holder.nameView.setText(item.getName());

			HelpTagSelectorActivity.TagAdapter adapter = (HelpTagSelectorActivity.TagAdapter) holder.gridView
					.getTag(R.drawable.key_ico);

			if (adapter == null) {
				adapter = activity.new TagAdapter(activity.getActivity());
				holder.gridView.setTag(R.drawable.key_ico, adapter);
			}

			holder.gridView.setAdapter(adapter);
			adapter.setData(item.getChildren(), item.getTagId());

			Context c = view.getContext();
			// A third of the screen width left after 16 dp on each side: 1080 px at 3 px per dp
			// gives (1080 - 96) / 3 = 328 px. Spacing is set only when this value is under 6.6 dp.
			float size = (view.getResources().getDisplayMetrics().widthPixels - DisplayUtils
					.dpToPx(c, 16.0F) * 2) / 3;
			if (size < DisplayUtils.dpToPx(c, 6.6F))
				holder.gridView.setHorizontalSpacing((int) size);

			adapter.notifyDataSetChanged();
		}
	}

}
