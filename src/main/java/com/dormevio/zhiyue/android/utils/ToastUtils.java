/*
 * Shows short toasts: showToast is the same as show, showToastRes looks up a string resource, and
 * showError shows the exception's message, or its toString when the message is null. Call these
 * from the main thread.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, Exception e) {
        show(context, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public static void showToastRes(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
