/*
 * Called after BleService is bound and before scanning starts.
 */
package com.brarolia.library.device;

public interface ReadyCallback {
    public void onReady();
}
