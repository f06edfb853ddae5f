/*
 * Swaps a tip for a description on click: the clicked view is hidden and the activity's
 * ll_lhut_desc view is shown.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HideTipClickListener implements View.OnClickListener {

	final HelpTougaoActivity activity;

	HideTipClickListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// GONE rather than INVISIBLE, so the hidden tip gives up its layout space to the
		// description.
		v.setVisibility(View.GONE);
		activity.findViewById(R.id.ll_lhut_desc).setVisibility(View.VISIBLE);
		NBSActionInstrumentation.onClickEventExit();
	}

}
