package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player's info callback: 3 is the first frame rendered, 8088 the end of one pass of a loop.
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
