/*
 * Shows the header progress indicator while a contact is saved, then reports the outcome. An
 * exception shows as an error toast, a null contact as a save-failed message, and a saved contact
 * goes to the activity's onContactSaved.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.task.SaveContactTask;

class SaveContactCallback implements SaveContactTask.Callback {

	final HelpTougaoActivity activity;

	SaveContactCallback(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBegin() {
		activity.findViewById(R.id.header_progress).setVisibility(View.VISIBLE);

	}

	@Override
	public void onSaveResult(Exception e, Contact contact) {
		// Hidden before branching, so the indicator clears on every outcome.
		activity.findViewById(R.id.header_progress).setVisibility(View.GONE);

		if (e != null) {
			ToastUtils.showError(activity.getActivity(), e);
		} else {
			if (contact == null)
				activity.showMessage(activity
						.getString(R.string.save_contact_failed));
			else
				activity.onContactSaved();
		}

	}
}
