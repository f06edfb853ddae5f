/*
 * Handles the tag list response for the tag selector. It ends the progress display, and when
 * result.ayP() is true it passes the children of the first returned tag to both showTags and
 * showChildTags; a null or empty list shows a toast instead.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("rawtypes")
class TagListCallback extends com.okhttplib.a.e<ClipTagFilterMeta> {

	final HelpTagSelectorActivity activity;

	TagListCallback(HelpTagSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(com.okhttplib.a_2 result) throws IOException {
		super.onResponse(result);
		// The load has ended, whatever its result.
		activity.controller.hideProgress();
		// When ayP() is false, hiding the progress is all that happens here.
		if (result.ayP()) {
			@SuppressWarnings("unchecked")
			List<ClipTagFilterMeta> tagFilterMetas = (List<ClipTagFilterMeta>) result.getData();
			if (tagFilterMetas != null
					&& tagFilterMetas.size() > 0) {
				activity.showTags(tagFilterMetas.get(0)
						.getChildren());
				activity.showChildTags(tagFilterMetas.get(0)
						.getChildren());
			} else {
				ToastUtils.showToast(activity.getActivity(),
						activity.getString(R.string.error_get_fail));
			}
		}
	}

	/**
	 * These two return values match the cast in onResponse, where getData() is read as a List of
	 * ClipTagFilterMeta.
	 */
	@Override
	public Class parserResultListOrMap() {
		return List.class;
	}

	@Override
	public Class<ClipTagFilterMeta> parserResultBean() {
		return ClipTagFilterMeta.class;
	}

}
