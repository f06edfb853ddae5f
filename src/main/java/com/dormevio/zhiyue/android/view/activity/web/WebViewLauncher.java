/*
 * Builds the intent for WebActivity with "title" and "url" extras and starts it from any Context.
 */
package com.dormevio.zhiyue.android.view.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a page in the web screen, titled as given. The flags and extra are not used by this screen.
 */
public class WebViewLauncher {
    /**
     * Only context, title and url reach the intent; flagA, flagB, extra and flagC are not read
     * here.
     */
    public static void open(Context context, String title, String url, boolean flagA, boolean flagB,
                            Object extra, boolean flagC) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Android only lets an Activity start another activity in its own task. From an
        // application or service context the intent needs FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
