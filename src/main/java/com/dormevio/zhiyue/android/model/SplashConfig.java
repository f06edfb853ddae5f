/*
 * Reads and writes the splash keys in the preferences it is given, which ZhiyueModel shares with
 * the user and first-run keys, so key names must stay distinct.
 */
package com.dormevio.zhiyue.android.model;

import android.content.SharedPreferences;

/**
 * The splash downloaded last, kept for the next start.
 */
public class SplashConfig {
    private final SharedPreferences prefs;

    SplashConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void saveSplash(String splash, int width, int height, int time) {
        // All four values go in one apply, so they are written together; apply returns at once and
        // writes to disk in the background.
        prefs.edit().putString("splash", splash).putInt("splash_width", width)
                .putInt("splash_height", height).putInt("splash_time", time).apply();
    }

    /**
     * The splash image saved last, or null when none was.
     */
    public String getSplash() {
        return prefs.getString("splash", null);
    }

    /**
     * The serialized link; an empty string clears it.
     */
    public void saveSplashLink(String link) {
        prefs.edit().putString("splash_link", link).apply();
    }
}
