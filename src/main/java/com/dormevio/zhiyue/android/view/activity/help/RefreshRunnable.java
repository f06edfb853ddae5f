/*
 * Calls the activity's refreshData when run; RegeocodeListener posts it to the activity handler
 * once a reverse geocode answers.
 */
package com.dormevio.zhiyue.android.view.activity.help;

class RefreshRunnable implements Runnable {

	final HelpTougaoActivity activity;

	RefreshRunnable(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshData();
	}

}
