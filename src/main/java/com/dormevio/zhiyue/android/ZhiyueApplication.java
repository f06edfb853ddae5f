/*
 * Process-wide entry point: onCreate stores the Application as a static singleton and builds the
 * one ZhiyueModel that other code reaches through it.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;

import com.dormevio.zhiyue.android.model.UserManager;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.io.File;

public class ZhiyueApplication extends Application {
    private static ZhiyueApplication instance;
    private ZhiyueModel zhiyueModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        zhiyueModel = new ZhiyueModel(this);
    }

    /**
     * Null until onCreate has run, so it must not be used from static initialisers that run
     * earlier.
     */
    public static ZhiyueApplication getInstance() {
        return instance;
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public UserManager getUserManager() {
        return zhiyueModel.getUserManager();
    }

    /**
     * Where voice clips are kept once downloaded.
     */
    public File getAudioCacheDir() {
        File dir = new File(getCacheDir(), "audio");
        // Creates the folder on each call if it is missing; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }
}
