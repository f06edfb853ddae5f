/*
 * Reports an operation's result code and message with one integer value.
 */
package com.brarolia.library.device;

public interface ValueCallback {
    public void onValue(int code, String msg, int value);

}
