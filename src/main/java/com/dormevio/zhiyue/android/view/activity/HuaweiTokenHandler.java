/*
 * Receives the result code of the HMS token request made after a successful connect. It logs the
 * code to both the debug log and the app log and changes no state.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.AppLog;
import com.dormevio.zhiyue.android.utils.DebugLog;

import io.rong.push.platform.hms.push.handler.GetTokenHandler;

class HuaweiTokenHandler implements GetTokenHandler {
    final HuaweiConnectHandler connectHandler;

    HuaweiTokenHandler(HuaweiConnectHandler huaweiConnectHandler) {
        this.connectHandler = huaweiConnectHandler;
    }

    @Override
    public void onResult(int resultCode) {
        DebugLog.log("huaWei getToken CODE = " + resultCode);
        AppLog.i("SplashActivityBase", "huawei onConnected i= " + resultCode);
    }
}
