/*
 * Groups the stored configuration objects over one SharedPreferences; the constructor is
 * package-private, and ZhiyueModel passes its preferences.
 */
package com.dormevio.zhiyue.android.model;

import android.content.SharedPreferences;

/**
 * The app's stored configuration.
 */
public class DataManager {
    private final SplashConfig splashConfig;

    DataManager(SharedPreferences prefs) {
        splashConfig = new SplashConfig(prefs);
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }
}
