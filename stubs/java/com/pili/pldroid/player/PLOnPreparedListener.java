package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player's prepared callback, with the time preparing took in ms.
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
