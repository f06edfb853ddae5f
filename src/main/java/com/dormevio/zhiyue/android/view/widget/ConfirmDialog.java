/*
 * Wraps DialogHelper.showMessageDialog with confirm and cancel labels. Cancel gets an empty
 * lambda, so it only closes the dialog, while confirm closes it and then forwards the clicked
 * view.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dormevio.zhiyue.android.R;

/**
 * Asks the user to confirm; the listener runs only on confirm.
 */
public class ConfirmDialog {
    public interface ConfirmListener {
        void onClick(View v);
    }

    public static Dialog show(Activity activity, CharSequence message, ConfirmListener listener) {
        return DialogHelper.showMessageDialog(activity, message, listener::onClick, R.string.confirm, view -> {
        }, R.string.cancel);
    }
}
