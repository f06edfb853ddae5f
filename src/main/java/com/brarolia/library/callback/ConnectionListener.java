/*
 * Tells the SDK's caller when the Bluetooth adapter changes power state.
 */
package com.brarolia.library.callback;

/**
 * Bluetooth adapter state: 12 when it turns on, 10 when it turns off.
 */
public interface ConnectionListener {
    void onDisconnected(int code, String msg);
}
