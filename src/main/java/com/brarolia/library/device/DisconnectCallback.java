/*
 * Reports a disconnection with a code and message; DisconnectForwarder passes this on.
 */
package com.brarolia.library.device;

public interface DisconnectCallback {
    public void onDisconnected(int code,String msg);
}
