/*
 * Result with an int value, which the auth flow reads as a counter; -1 means none.
 */
package com.brarolia.library.device;

public interface IntResultCallback {
    public void onIntResult(int code, String msg, int value);
}
