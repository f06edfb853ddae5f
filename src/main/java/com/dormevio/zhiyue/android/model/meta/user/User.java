package com.dormevio.zhiyue.android.model.meta.user;

/**
 * The logged-in user.
 */
public class User {
    private final String userId;
    private final String name;

    public User(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
