/*
 * Single-method callback for the result of a gateway adding this lock.
 */
package com.brarolia.library.device;

public interface GatewayAddCallback {
    /**
     * Delivers the result code and message of letting a gateway add the lock.
     */
    public void onGatewayAdd(int code, String msg);
}
