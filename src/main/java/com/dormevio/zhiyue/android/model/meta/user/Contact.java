/*
 * Read-only answer of saveContact, holding the phone number the server stored.
 */
package com.dormevio.zhiyue.android.model.meta.user;

/**
 * How helpers reach the user, as the server stored it.
 */
public class Contact {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
