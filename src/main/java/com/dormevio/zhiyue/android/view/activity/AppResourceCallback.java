/*
 * HTTP callback that has the response parsed as AppResource and, for the boot request, passes the
 * result to the splash screen's handleAppResource.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.utils.AppLog;
import com.okhttplib.a.e;

import java.io.IOException;

class AppResourceCallback extends e {
    final SplashActivityBase splashActivity;
    final int bootFlag;

    AppResourceCallback(SplashActivityBase splashActivityBase, int bootFlag) {
        this.splashActivity = splashActivityBase;
        this.bootFlag = bootFlag;
    }

    @Override
    public void onResponse(com.okhttplib.a_2 httpInfo) throws IOException {
        super.onResponse(httpInfo);
        AppResource appResource;
        // The data is used only when httpInfo.ayP() is true and getData() is a non-null
        // AppResource; any other response is dropped without a message.
        if (httpInfo.ayP() && httpInfo.getData() != null && (httpInfo.getData() instanceof AppResource)) {
            appResource = (AppResource) httpInfo.getData();
            // Only bootFlag 1 is acted on: a callback built with any other flag receives the
            // response and does nothing with it.
            if (this.bootFlag == 1) {
                AppLog.d("SplashActivityBase", "appBoot ");
                this.splashActivity.handleAppResource(appResource);
            }
        }
    }

    @Override
    public Class parserResultBean() {
        // AppResource is the type named for parsing, which matches the instanceof check above.
        return AppResource.class;
    }
}
