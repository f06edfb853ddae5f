/*
 * Opens the likers screen for one item; the id and an int type go across as extras under those
 * names.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.PlainScreen;

/**
 * The users who liked an item.
 */
public class ArticleAgreeUsersActivity extends PlainScreen {
    public static void start(Context context, String id, int type) {
        context.startActivity(new Intent(context, ArticleAgreeUsersActivity.class).putExtra("id", id).putExtra("type", type));
    }
}
