/*
 * Passes the outcome of a ClipOperator job to the activity: success runs its publish-success step,
 * and failure does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.view.activity.admin.ClipOperator;

class ClipOperationListener implements ClipOperator.Callback {

	final HelpTougaoActivity activity;

	ClipOperationListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.onPublishSuccess();
	}

	@Override
	public void onFailed() {

	}
}
