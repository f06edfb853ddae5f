/*
 * Reports a result code and message; the auth flow treats code 0 as success.
 */
package com.brarolia.library.device;

public interface CompleteCallback {
    public void onComplete(int code, String msg);

}
