/*
 * Single-method callback returning the lock's answer to a factory reset.
 */
package com.brarolia.library.device;

public interface FactoryResetCallback {
    /**
     * Delivers the result code and message of restoring the factory settings.
     */
    public void onFactoryReset(int code, String msg);
}
