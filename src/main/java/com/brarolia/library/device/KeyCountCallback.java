/*
 * Callback for the key-count query; callers tell countA, countB and countC apart only by their
 * position in the reply.
 */
package com.brarolia.library.device;

public interface KeyCountCallback {
    /**
     * Delivers the result code and message of reading the key counts: three counts in the order the
     * lock sends them.
     */
    public void onKeyCount(int code, String msg, int countA, int countB, int countC);
}
