/*
 * Callback for the result of switching the lock's anti-prying alarm setting.
 */
package com.brarolia.library.device;

public interface AntiLockAlarmCallback {
    /**
     * Delivers the result code and message of turning the anti-prying alarm on or off.
     */
    public void onAntiLockAlarm(int code, String msg);
}
