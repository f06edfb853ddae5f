/*
 * Single-method callback for the outcome of toggling the app-controlled electronic lock.
 */
package com.brarolia.library.device;

public interface ElectronicReverseCallback {
    /**
     * Delivers the result code and message of turning the app's electronic lock on or off.
     */
    public void onElectronicReverse(int code,String msg);
}
