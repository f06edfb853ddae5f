/*
 * Single-method callback returning the lock's answer to a key deletion.
 */
package com.brarolia.library.device;

public interface DeleteKeyCallback {
    /**
     * Delivers the result code and message of deleting a key.
     */
    public void onDeleteKey(int code,String msg);
}
