/*
 * Turns the screen's current fields into a ClipRecord and hands it to ClipOperator, whose result
 * goes to a listener built on the activity. Cancel drops the draft and closes the screen.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.db.entity.ClipRecord;
import com.dormevio.zhiyue.android.view.activity.admin.ClipOperator;

/**
 * Publishes or abandons the help post being written on the screen.
 */
class HelpTougaoPresenter {
	final HelpTougaoActivity activity;

	HelpTougaoPresenter(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	void publish() {
		String title = activity.draft == null ? "" : activity.draft.getTitle();
		// Content is read at publish time. Location, address and locationType are whatever the
		// activity holds then, which may be null and -1 before a position fix.
		ClipRecord clip = new ClipRecord(title, activity.contentEdit.getText().toString(), activity.location,
				activity.address, activity.locationType);
		new ClipOperator(ZhiyueApplication.getInstance().getZhiyueModel(), activity.clipManager)
				.publish(clip, new ClipOperationListener(activity));
	}

	void cancel() {
		activity.draft = null;
		activity.finish();
	}
}
