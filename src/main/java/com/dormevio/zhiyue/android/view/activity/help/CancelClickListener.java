/*
 * Handles a click by calling cancel on the activity's presenter, between the instrumentation
 * library's click enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {

	final HelpTougaoActivity activity;

	CancelClickListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Enter and exit bracket the handler's own work, so each click is reported as one event.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		activity.presenter.cancel();
		NBSActionInstrumentation.onClickEventExit();
	}

}
