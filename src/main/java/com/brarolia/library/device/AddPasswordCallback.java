/*
 * Callback that also hands back where the lock stored the new password.
 */
package com.brarolia.library.device;

public interface AddPasswordCallback {
    /**
     * Delivers the result code and message of adding a password, with the lock's index for it.
     */
    public void onAddPassword(int code,String msg,int index);
}
