/*
 * Single-method callback returning the lock's answer to a password change.
 */
package com.brarolia.library.device;

public interface ChangePasswordCallback {
    /**
     * Delivers the result code and message of changing a password.
     */
    public void onChangePassword(int code, String msg);
}
