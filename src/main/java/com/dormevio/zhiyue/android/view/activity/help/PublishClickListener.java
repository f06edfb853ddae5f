/*
 * Handles a click by calling publish on the activity's presenter, between the instrumentation
 * library's click enter and exit calls; it reads no result from publish.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PublishClickListener implements View.OnClickListener {

	final HelpTougaoActivity activity;

	PublishClickListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		activity.presenter.publish();
		NBSActionInstrumentation.onClickEventExit();
	}

}
