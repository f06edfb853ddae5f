/*
 * Receives the result of the HMS call, made after a successful connect, that switches
 * notification-message delivery on. The code is only logged, with no retry or state change.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.AppLog;

import io.rong.push.platform.hms.push.handler.EnableReceiveNotifyMsgHandler;

class HuaweiNotifyMsgHandler implements EnableReceiveNotifyMsgHandler {
    final HuaweiConnectHandler connectHandler;

    HuaweiNotifyMsgHandler(HuaweiConnectHandler huaweiConnectHandler) {
        this.connectHandler = huaweiConnectHandler;
    }

    @Override
    public void onResult(int resultCode) {
        AppLog.i("SplashActivityBase", "huawei enableReceiveNotifyMsg onResult i= " + resultCode);
    }
}
