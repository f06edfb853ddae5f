package com.dormevio.zhiyue.android.view.activity.navigation;

import com.dormevio.zhiyue.android.view.activity.PlainScreen;

/**
 * A user's profile.
 */
public class ProfileActivity extends PlainScreen {
}
