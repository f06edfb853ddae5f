/*
 * Single-method callback returning the lock's answer to a location-code change.
 */
package com.brarolia.library.device;

public interface LocationCodeCallback {
    /**
     * Delivers the result code and message of changing the location code.
     */
    public void onLocationCode(int code, String msg);
}
