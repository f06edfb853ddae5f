/*
 * Starts the report screen with its id and type as extras, which PlainScreen lists one per line.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The report screen for an item (type 2: a comment).
 */
public class InformActivity extends PlainScreen {
    public static void start(Context context, String id, int type) {
        context.startActivity(new Intent(context, InformActivity.class).putExtra("id", id).putExtra("type", type));
    }
}
