/*
 * Single-method callback returning the outcome of switching a gateway into search mode.
 */
package com.brarolia.library.device;

public interface GatewaySearchCallback {
    /**
     * Delivers the result code and message of putting the gateway into search mode.
     */
    public void onGatewaySearch(int code, String msg);
}
