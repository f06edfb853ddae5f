/*
 * Builds a vertical list of text rows in code, one per MenuItem, shows it in a plain Dialog and
 * returns that dialog. Each row's tag carries its item's code, and a tap dismisses the dialog
 * before calling back.
 */
package com.dormevio.zhiyue.android.view.activity.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list of options in a dialog. A tap closes it and hands the listener the item's view, tagged
 * with the item's code.
 */
public class OptionsDialog {
    public interface OptionItemListener {
        void onItemClick(View v);
    }

    public static Dialog show(Context context, List<MenuItem> items, final OptionItemListener listener) {
        final Dialog dialog = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp converted to pixels; at density 2.0 it rounds to 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        // An empty item list still shows the dialog, with no rows.
        for (MenuItem item : items) {
            TextView view = new TextView(context);
            view.setText(item.name);
            view.setPadding(padding, padding, padding, padding);
            // The code is boxed as an Integer, so a listener reads getTag() back as Integer.
            view.setTag(item.code);
            view.setOnClickListener(v -> {
                // Dismissing before the callback means a listener that opens another dialog does
                // not stack it on this one.
                dialog.dismiss();
                listener.onItemClick(v);
            });
            list.addView(view);
        }
        dialog.setContentView(list);
        dialog.show();
        return dialog;
    }
}
