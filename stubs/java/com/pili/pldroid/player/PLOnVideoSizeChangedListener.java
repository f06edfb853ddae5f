package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player's video size callback.
 */
public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
