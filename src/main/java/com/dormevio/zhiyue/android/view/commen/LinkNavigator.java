/*
 * Opens a server link's URL in the web screen with the link's title, then calls the callback.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.web.WebViewLauncher;

/**
 * Opens a link from the server in the web screen, then tells the callback.
 */
public class LinkNavigator {
    public static void navigate(Activity activity, LinkBvo link, Callback callback) {
        // Only the title and URL reach WebActivity, because WebViewLauncher reads none of the
        // other arguments.
        WebViewLauncher.open(activity, link.getTitle(), link.getUrl(), false, false, null, true);
        // Runs right after startActivity returns, not after the page has loaded or closed.
        callback.onNavigated();
    }

    public interface Callback {
        void onNavigated();
    }
}
