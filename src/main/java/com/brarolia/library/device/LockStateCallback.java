/*
 * Callback for status frames seen while reading cards; it passes every state field plus the
 * fingerprint bytes as an unparsed array.
 */
package com.brarolia.library.device;

public interface LockStateCallback {
    /**
     * Delivers the result code and message of a card-reading status frame, with the lock state
     * fields it carries.
     */
    public void onLockState(int code,String msg,int isNormalOpen,int isElectronicReverseLock,int isOpenTone,int isAntiLockAlarm,int useState,int keyPassword,int keyCard,byte[] fingerprintNum);
}
