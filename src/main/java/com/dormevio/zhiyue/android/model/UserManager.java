/*
 * Caches the logged-in User in memory; restore rebuilds it from the user_id and user_role keys.
 * Until restore runs, getUser returns null even when a user is stored.
 */
package com.dormevio.zhiyue.android.model;

import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * Who is logged in. The user kept in the preferences is restored by the start-up tasks.
 */
public class UserManager {
    private final SharedPreferences prefs;
    private volatile User user;

    UserManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void restore() {
        String id = prefs.getString("user_id", null);
        // A stored id with no role gives role "", unlike ZhiyueModel's placeholder, whose role is
        // null.
        user = id == null ? null : new User(id, prefs.getString("user_role", ""));
    }

    /**
     * Null while no one is logged in.
     */
    public User getUser() {
        return user;
    }

    public String getUserId() {
        // The volatile field is read once so the null check and the call use the same User.
        User current = user;
        return current == null ? null : current.getUserId();
    }
}
