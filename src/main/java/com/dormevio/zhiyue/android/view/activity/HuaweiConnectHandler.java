/*
 * Handles the result of connecting to Huawei's HMS push service for the splash screen. Result code
 * 0 counts as connected. The handler then requests a push token, disables normal messages and
 * enables notification messages, each with a handler that only logs the outcome. A failure the
 * user can resolve starts HMS's resolution flow on the splash activity; other failures are only
 * logged.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.AppLog;
import com.dormevio.zhiyue.android.utils.DebugLog;
import com.huawei.hms.api.HuaweiApiAvailability;

import io.rong.push.platform.hms.HMSAgent;
import io.rong.push.platform.hms.common.handler.ConnectHandler;

class HuaweiConnectHandler implements ConnectHandler {
    final SplashActivityBase splashActivity;

    HuaweiConnectHandler(SplashActivityBase splashActivityBase) {
        this.splashActivity = splashActivityBase;
    }

    @Override
    public void onConnect(int resultCode) {
        DebugLog.log("huaWei connect callBack = " + resultCode);
        // hmsConnectTimes appears only in the logs and is not changed by this handler.
        if (resultCode == 0) {
            AppLog.i("SplashActivityBase", "huawei push is onConnected  hmsConnectTimes " + this.splashActivity.hmsConnectTimes);
            HMSAgent.Push.getToken(new HuaweiTokenHandler(this));
            HMSAgent.Push.enableReceiveNormalMsg(false, new HuaweiNormalMsgHandler(this));
            HMSAgent.Push.enableReceiveNotifyMsg(true, new HuaweiNotifyMsgHandler(this));
        } else if (HuaweiApiAvailability.getInstance().isUserResolvableError(resultCode)) {
            AppLog.e("SplashActivityBase", "huawei resolveError hmsConnectTimes" + this.splashActivity.hmsConnectTimes);
            // 1000 is the request code passed to resolveError, so the splash activity gets the
            // outcome of the resolution screen under that code.
            HuaweiApiAvailability.getInstance().resolveError(this.splashActivity, resultCode, 1000);
            AppLog.i("SplashActivityBase", "huawei push connect failed rst is " + resultCode + "    hmsConnectTimes  " + this.splashActivity.hmsConnectTimes);
        } else {
            AppLog.i("SplashActivityBase", "huawei push connect failed rst is " + resultCode + "    hmsConnectTimes  " + this.splashActivity.hmsConnectTimes);
        }
    }
}
