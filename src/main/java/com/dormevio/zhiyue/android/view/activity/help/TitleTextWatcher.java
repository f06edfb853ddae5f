/*
 * Runs after each edit of the title. It trims the text, caps it at 50 characters and shows a count
 * such as "12/50". It makes the button clickable only from 5 characters, and copies the title into
 * the activity's draft, creating the draft if there is none.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

class TitleTextWatcher implements TextWatcher {

	final HelpTougaoActivity activity;

	final Button button;

	TitleTextWatcher(HelpTougaoActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String title = s.toString().trim();
		if (title != null) {
			int length = title.length();
			// length is taken before cutting, so a 60-character title shows "50/50" and is written
			// back cut to 50.
			if (length > 50) {
				title = title.substring(0, 50);
				activity.titleEdit.setText(title);

				activity.titleCount.setText("50/50");
			} else {
				activity.titleCount.setText(String.valueOf(length) + "/50");
			}

			// Counts after trimming, so "  abc  " gives 3 and the button stays unclickable.
			if (length < 5) {
				button.setTextColor(activity.getResources().getColor(
						R.color.iOS7_b));
				button.setClickable(false);
			} else {
				button.setTextColor(activity.getResources().getColor(
						R.color.iOS7_h0__district));
				button.setClickable(true);
			}

			if (activity.draft == null)
				activity.draft = new TougaoDraft();

			activity.draft.setTitle(title);
		}
	}

}
