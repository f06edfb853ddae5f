/*
 * Single-method callback for the result of a timed unlock command.
 */
package com.brarolia.library.device;

public interface OpenDurationCallback {
    /**
     * Delivers the result code and message of unlocking for a set duration.
     */
    public void onOpenDuration(int code, String msg);
}
