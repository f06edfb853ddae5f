/*
 * Callback for entering card-issuing mode that also passes on the raw reply bytes.
 */
package com.brarolia.library.device;

public interface EntryCardCallback {
    /**
     * Delivers the result code and message of entering card-issuing mode, with the reply's payload.
     */
    public void onEntryCard(int code,String msg,byte[] data);
}
