/*
 * Reports an unlock attempt's outcome to the caller as a code and message.
 */
package com.brarolia.library.callback;

/**
 * Unlock result; counter is the battery level read after the unlock, or -1.
 */
public interface AuthCallback {
    void onAuthResult(int code, String msg, int counter);
}
