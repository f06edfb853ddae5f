/*
 * Starts the profile screen for one user, handing it the user's id, avatar image id and name.
 */
package com.dormevio.zhiyue.android.view.activity.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a user's profile screen.
 */
public class ProfileOpener {
    public static void openProfile(Context context, String userId, String avatarImageId, String userName, boolean flag) {
        // The three values travel as intent extras under the keys "userId", "avatarImageId" and
        // "userName"; the boolean goes into no extra.
        context.startActivity(new Intent(context, ProfileActivity.class).putExtra("userId", userId)
                .putExtra("avatarImageId", avatarImageId).putExtra("userName", userName));
    }
}
