/*
 * Registry of AudioPlayer instances per path behind one lock: every method is synchronized, so the
 * HashMap is never touched by two threads at once. add with a path already present replaces the
 * earlier player without releasing it, so the caller must release that one.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The open voice players of a list, keyed by the path they play. A player stays here from its
 * start until its clip ends.
 */
public class AudioPlayback {
    private final Map<String, AudioPlayer> players = new HashMap<>();

    /**
     * Counts the players added and not yet removed.
     */
    public synchronized int size() {
        return players.size();
    }

    /**
     * Null when nothing plays that path.
     */
    public synchronized AudioPlayer getPlayer(String path) {
        return players.get(path);
    }

    public synchronized void add(String path, AudioPlayer player) {
        players.put(path, player);
    }

    public synchronized void remove(String path) {
        players.remove(path);
    }
}
