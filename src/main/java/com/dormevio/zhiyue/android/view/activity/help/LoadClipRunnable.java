/*
 * Looks up the clip record for the activity's clipId and, when one exists, hands it to the
 * activity handler as a message with what 1, so the record is handled on that handler's thread;
 * nothing is sent for a missing record.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.os.Message;

import com.dormevio.zhiyue.android.db.entity.ClipRecord;

class LoadClipRunnable implements Runnable {

	final HelpTougaoActivity activity;

	LoadClipRunnable(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ClipRecord clip = activity.clipManager.getClip(activity.clipId);

		if (clip != null) {
			Message msg = Message.obtain();
			msg.obj = clip;
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}

}
