/*
 * Returns the key download outcome to the caller, split between a server reply and a failure.
 */
package com.brarolia.library.callback;

/**
 * Key download result: the server's code and message, or the network failure.
 */
public interface ResultCallback {
    void onResult(int code, String msg);

    void onError(Throwable e);
}
