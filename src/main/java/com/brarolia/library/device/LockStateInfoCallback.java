/*
 * Callback for the lock-state query; it carries fewer fields than LockStateCallback, with no
 * alarm, key or fingerprint data.
 */
package com.brarolia.library.device;

public interface LockStateInfoCallback {
    /**
     * Delivers the result code and message of reading the lock state: normal-open, electronic lock,
     * unlock tone and use state.
     */
    public void onLockStateInfo(int code,String msg,int isNormalOpen,int isElectronicReverseLock,int isOpenTone,int useState);
}
