package com.dormevio.zhiyue.android;

import android.app.Application;

import com.dormevio.zhiyue.android.model.UserManager;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class ZhiyueApplication extends Application {
    private static ZhiyueApplication instance;
    private ZhiyueModel zhiyueModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        zhiyueModel = new ZhiyueModel(this);
    }

    public static ZhiyueApplication getInstance() {
        return instance;
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public UserManager getUserManager() {
        return zhiyueModel.getUserManager();
    }
}
