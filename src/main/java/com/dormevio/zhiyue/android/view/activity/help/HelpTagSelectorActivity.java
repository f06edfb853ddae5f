/*
 * Loads the tag tree asynchronously from the server's clip/tags path and shows it as a list of
 * groups, each with a grid of tag cells. Choice state lives in the activity's fields: tagId in
 * single mode, the parallel id and name lists in multi mode, and the views of lit cells so a click
 * listener can find them. Submit returns all three whatever the mode. It starts disabled and
 * changes only through updateSubmitState.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.remote.url.UrlConstants;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.activity.BaseActivity;
import com.dormevio.zhiyue.android.view.commen.ListViewController;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a help post's tags from the server's tag tree: one tag with the "single" extra, else up to
 * three. Submitting returns the choice to the caller.
 */
public class HelpTagSelectorActivity extends BaseActivity {
	/**
	 * Read once from the "single" extra, and false unless the caller sets it.
	 */
	boolean singleSelect;
	/**
	 * Each key and its value are the same cell view, so the map works as a set of lit cells in
	 * multi mode.
	 */
	final Map<View, View> selectedViews = new HashMap<>();
	/**
	 * Kept index-aligned with selectedTagNames, and both go back in the result.
	 */
	final ArrayList<String> selectedTagIds = new ArrayList<>();
	final ArrayList<String> selectedTagNames = new ArrayList<>();
	View selectedView;
	/**
	 * Holds the single-mode choice, and is returned even in multi mode.
	 */
	String tagId = "";
	TagViewHolderFactory controller;
	TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_tag_selector);
		singleSelect = getIntent().getBooleanExtra("single", false);
		submit = findViewById(R.id.btn_submit);
		// The result carries the extras tagId, tagIds and tagNames, with both shapes sent in
		// either mode.
		submit.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra("tagId", tagId)
					.putStringArrayListExtra("tagIds", selectedTagIds)
					.putStringArrayListExtra("tagNames", selectedTagNames));
			finish();
		});
		// Submit is disabled before any tag has loaded.
		updateSubmitState(false);
		controller = new TagViewHolderFactory(this, this, R.layout.item_tag_group, findViewById(R.id.tv_empty),
				findViewById(R.id.pb_loading), (ListView) findViewById(R.id.lv_tags), new TagItemBinder(this));
		// The request returns at once. TagListCallback holds the activity and fills the list
		// later.
		OkHttpUtil.doGetAsync(new a_2(UrlConstants.getBaseUrl() + "clip/tags"), new TagListCallback(this));
	}

	void updateSubmitState(boolean enabled) {
		submit.setEnabled(enabled);
	}

	void showTags(List<ClipTagFilterMeta> groups) {
		controller.setItems(groups);
	}

	/**
	 * Shows how many tags there are to pick from.
	 */
	void showChildTags(List<ClipTagFilterMeta> groups) {
		// Only second-level tags are counted. Groups with 2 and 3 children plus one with a null
		// list give 5.
		int count = 0;
		for (ClipTagFilterMeta group : groups) {
			count += group.getChildren() == null ? 0 : group.getChildren().size();
		}
		((TextView) findViewById(R.id.tv_tag_count)).setText(getString(R.string.tag_count, count));
	}

	class TagHolder extends ListViewController.ViewHolder {
		TextView nameView;
		GridView gridView;
	}

	/**
	 * The tags of one group, a cell each; a cell is lit while its tag is chosen.
	 */
	class TagAdapter extends BaseAdapter {
		final HelpTagSelectorActivity activity = HelpTagSelectorActivity.this;
		final Activity context;
		List<ClipTagFilterMeta> tags = new ArrayList<>();

		TagAdapter(Activity context) {
			this.context = context;
		}

		void setData(List<ClipTagFilterMeta> tags, String groupTagId) {
			// A null list becomes empty, so getCount never meets null.
			this.tags = tags == null ? new ArrayList<>() : tags;
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagItemHolder holder;
			if (convertView == null) {
				holder = new TagItemHolder();
				holder.tagView = context.getLayoutInflater().inflate(R.layout.item_tag, parent, false);
				holder.tagView.setTag(holder);
			} else {
				holder = (TagItemHolder) convertView.getTag();
			}
			ClipTagFilterMeta meta = tags.get(position);
			((TextView) holder.tagView).setText(meta.getName());
			// Single mode compares with tagId and multi mode checks membership in selectedTagIds.
			// In single mode a tag's id must not be null.
			boolean picked = singleSelect ? meta.getTagId().equals(tagId) : selectedTagIds.contains(meta.getTagId());
			holder.tagView.setActivated(picked);
			// TagClickListener finds the picked tags by their cells: these follow the cells shown.
			if (singleSelect) {
				if (picked) {
					selectedView = holder.tagView;
				} else if (selectedView == holder.tagView) {
					selectedView = null;
				}
			} else if (picked) {
				selectedViews.put(holder.tagView, holder.tagView);
			} else {
				// Recycled cells are removed as well; otherwise the map would keep a cell now
				// showing an unchosen tag.
				selectedViews.remove(holder.tagView);
			}
			// A new listener on each bind captures the current meta, because the cell is recycled.
			holder.tagView.setOnClickListener(new TagClickListener(this, holder, meta));
			return holder.tagView;
		}

		class TagItemHolder {
			View tagView;
		}
	}
}
