/*
 * Builds a non-cancelable Dialog from the dialog_message layout and fills its message view. Both
 * buttons are wired through bind, which dismisses the dialog before calling the given listener.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * Message dialogs with a confirm and a cancel button; either button closes the dialog, then its
 * listener runs.
 */
public class DialogHelper {
    public interface OnButtonClickListener {
        void onClick(View view);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static Dialog showMessageDialog(Activity activity, CharSequence message, OnButtonClickListener confirm,
                                           int confirmText, OnButtonClickListener cancel, int cancelText) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_message);
        // With cancel disabled, the back key and outside taps do nothing, so pressing a button is
        // the only way the dialog closes.
        dialog.setCancelable(false);
        // The layout must contain tv_message, btn_confirm and btn_cancel; a missing id gives a
        // null view here.
        TextView text = dialog.findViewById(R.id.tv_message);
        text.setText(message);
        bind(dialog, R.id.btn_confirm, confirmText, confirm);
        bind(dialog, R.id.btn_cancel, cancelText, cancel);
        dialog.show();
        return dialog;
    }

    private static void bind(final Dialog dialog, int id, int text, final OnButtonClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(view -> {
            // Dismissing first lets the listener open another dialog or finish the activity
            // without this one still showing.
            dialog.dismiss();
            listener.onClick(view);
        });
    }

    public static Dialog showPermissionDenyDialog(Activity activity, OnButtonClickListener confirm, OnButtonClickListener cancel) {
        return showMessageDialog(activity, activity.getString(R.string.permission_deny_tips), confirm,
                R.string.confirm, cancel, R.string.cancel);
    }
}
