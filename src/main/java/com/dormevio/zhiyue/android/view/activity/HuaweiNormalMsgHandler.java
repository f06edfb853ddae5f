/*
 * Receives the result of the HMS call, made after a successful connect, that switches
 * normal-message delivery off. The code is only logged, with no retry or state change.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.AppLog;

import io.rong.push.platform.hms.push.handler.EnableReceiveNormalMsgHandler;

class HuaweiNormalMsgHandler implements EnableReceiveNormalMsgHandler {
    final HuaweiConnectHandler connectHandler;

    HuaweiNormalMsgHandler(HuaweiConnectHandler huaweiConnectHandler) {
        this.connectHandler = huaweiConnectHandler;
    }

    @Override
    public void onResult(int resultCode) {
        AppLog.i("SplashActivityBase", "huawei enableReceiveNormalMsg onResult i= " + resultCode);
    }
}
