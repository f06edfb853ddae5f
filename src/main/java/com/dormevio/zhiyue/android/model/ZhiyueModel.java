package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.remote.url.UrlConstants;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.a_2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The app's state (logged-in user, first-run flag, stored splash) and the server calls that its
 * tasks make. The calls block: run them off the main thread.
 */
public class ZhiyueModel {
    private final SharedPreferences prefs;
    private final UserManager userManager;
    private final DataManager dataManager;

    public ZhiyueModel(Context context) {
        prefs = context.getSharedPreferences("zhiyue", Context.MODE_PRIVATE);
        userManager = new UserManager(prefs);
        dataManager = new DataManager(prefs);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public boolean isFirstTime() {
        return prefs.getBoolean("first_time", true);
    }

    public void setFirstTime(boolean firstTime) {
        prefs.edit().putBoolean("first_time", firstTime).apply();
    }

    private static a_2 get(String path, Class<?> bean) throws IOException {
        a_2 info = OkHttpUtil.doGetSync(new a_2(UrlConstants.getBaseUrl() + path), bean);
        if (!info.ayP()) {
            throw new IOException("GET " + path + " failed");
        }
        return info;
    }

    /**
     * Succeeds when the server knows this app's vendor.
     */
    public void queryVendor() throws IOException {
        get("vendor", null);
    }

    /**
     * The splash ad's link, or null when it has none.
     */
    public LinkBvo querySplashLink() throws IOException {
        return (LinkBvo) get("splash/link", LinkBvo.class).getData();
    }

    @SuppressWarnings("unchecked")
    public List<Object> loadAreaFeed(String keyword) throws IOException {
        return (List<Object>) get("feed/area?keyword=" + URLEncoder.encode(keyword, "UTF-8"), List.class).getData();
    }
}
