/*
 * Callback for password status frames; callers must parse the hex strings themselves to get
 * numbers.
 */
package com.brarolia.library.device;

public interface PasswordStatusCallback {
    /**
     * Delivers the result code and message of a password status frame, with the password and key
     * index as hex text.
     */
    public void onPasswordStatus(int code,String msg,String password,String keyIndex);
}
