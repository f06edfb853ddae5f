/*
 * Callback for the lock-information query; the two versions come as strings, and the model number
 * and normal-open flag come as ints.
 */
package com.brarolia.library.device;

public interface LockInfoCallback {
    /**
     * Delivers the result code and message of reading the lock information: model, software and
     * hardware versions and the normal-open flag.
     */
    public void onLockInfo(int code,String msg,int modelNumber,String softVersion,String hardVersion,int isNormalOpen);
}
