/*
 * Immutable pair of id and role title; either may be null, as in ZhiyueModel's logged-out
 * placeholder, so callers null-check before comparing.
 */
package com.dormevio.zhiyue.android.model.meta.user;

/**
 * A user: the logged-in one, or a comment's author.
 */
public class User {
    private final String userId;
    private final String roleTitle;

    public User(String userId, String roleTitle) {
        this.userId = userId;
        this.roleTitle = roleTitle;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A moderator's or administrator's title; blank for other users.
     */
    public String getRoleTitle() {
        return roleTitle;
    }
}
