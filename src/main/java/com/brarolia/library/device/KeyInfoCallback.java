/*
 * Callback for the key-detail query, handing over the reported count and one CounterFlags entry
 * for each key index.
 */
package com.brarolia.library.device;

import com.brarolia.library.module.CounterFlags;

import java.util.List;

public interface KeyInfoCallback {
    /**
     * Delivers the result code and message of reading key details: the count the lock gave and each
     * key index with its state.
     */
    public void onKeyInfo(int code, String msg, int keyCount, List<CounterFlags> keys);
}
