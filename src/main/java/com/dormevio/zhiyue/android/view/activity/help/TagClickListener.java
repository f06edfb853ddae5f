/*
 * Toggles a tag in the tag selector on click, in one of two modes chosen by the activity's
 * singleSelect flag. Multi-select keeps three records on the activity in step (selectedViews,
 * selectedTagIds and selectedTagNames) along with each view's activated state, and caps the choice
 * at three. Single-select keeps one selectedView and one tagId. Every change tells
 * updateSubmitState whether anything is still chosen.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressWarnings("rawtypes")
@NBSInstrumented
class TagClickListener implements View.OnClickListener {

	final HelpTagSelectorActivity.TagAdapter adapter;

	final HelpTagSelectorActivity.TagAdapter.TagItemHolder holder;

	final ClipTagFilterMeta meta;

	TagClickListener(HelpTagSelectorActivity.TagAdapter adapter,
			HelpTagSelectorActivity.TagAdapter.TagItemHolder itemHolder,
			ClipTagFilterMeta meta) {
		this.adapter = adapter;
		this.holder = itemHolder;
		this.meta = meta;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (!adapter.activity.singleSelect) {
			// A view maps to itself while it is selected, so select == v means this tag is on; the
			// count is read before any change.
			View select = adapter.activity.selectedViews.get(v);
			int selected = adapter.activity.selectedTagIds.size();

			if (select == v) {
				holder.tagView.setActivated(false);

				adapter.activity.selectedTagIds.remove(meta.getTagId());

				adapter.activity.selectedTagNames.remove(meta.getName());

				adapter.activity.selectedViews.remove(v);

				// updateSubmitState gets true while at least one tag remains.
				if (adapter.activity.selectedTagIds.size() == 0)
					adapter.activity.updateSubmitState(false);
				else
					adapter.activity.updateSubmitState(true);

			} else {
				// selected counts the tags chosen before this click, so with three already on
				// (size 3) a fourth is refused with a toast about the three-tag limit.
				if (selected > 2) {
					ToastUtils.showToast(adapter.activity, "最多只能选三个标签");
				} else {
					holder.tagView.setActivated(true);

					// Clearing any earlier entry before adding keeps each tag in the records only
					// once.
					adapter.activity.selectedViews.remove(v);
					adapter.activity.selectedTagIds.remove(meta.getTagId());
					adapter.activity.selectedTagNames.remove(meta.getName());
					adapter.activity.selectedViews.put(v, v);
					adapter.activity.selectedTagIds.add(meta.getTagId());
					adapter.activity.selectedTagNames.add(meta.getName());

					adapter.activity.updateSubmitState(true);
				}
			}
		} else {
			if (adapter.activity.selectedView == null) {
				adapter.activity.selectedView = holder.tagView;
				holder.tagView.setActivated(true);
				adapter.activity.tagId = meta.getTagId();
				adapter.activity.updateSubmitState(true);
			} else {
				// A different tag moves the selection to itself; clicking the selected tag again
				// clears it and resets tagId to empty.
				if (adapter.activity.selectedView != holder.tagView) {
					adapter.activity.selectedView.setActivated(false);
					holder.tagView.setActivated(true);
					adapter.activity.selectedView = holder.tagView;
					adapter.activity.tagId = meta.getTagId();
					adapter.activity.updateSubmitState(true);
				} else {
					holder.tagView.setActivated(false);
					adapter.activity.selectedView = null;
					adapter.activity.tagId = "";

					adapter.activity.updateSubmitState(false);
				}
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}
