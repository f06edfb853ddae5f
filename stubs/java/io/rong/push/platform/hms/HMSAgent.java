package io.rong.push.platform.hms;

import android.app.Activity;

import io.rong.push.platform.hms.common.handler.ConnectHandler;
import io.rong.push.platform.hms.push.handler.EnableReceiveNormalMsgHandler;
import io.rong.push.platform.hms.push.handler.EnableReceiveNotifyMsgHandler;
import io.rong.push.platform.hms.push.handler.GetTokenHandler;

/**
 * Plain stand-in for the Huawei push agent, a push service that is not rebuilt. connect answers
 * with connectResult (0, connected, unless a test sets an error code); the push calls answer 0 and
 * keep what was asked so it can be read back.
 */
public class HMSAgent {
    public static int connectResult = 0;

    /**
     * The handler is called at once on the calling thread with the fixed result, while the HMS
     * agent answers only after its attempt to connect to the Huawei services finishes.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(connectResult);
    }

    public static class Push {
        public static boolean tokenRequested;
        public static Boolean normalMsgEnabled;
        public static Boolean notifyMsgEnabled;

        public static void getToken(GetTokenHandler handler) {
            tokenRequested = true;
            handler.onResult(0);
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            normalMsgEnabled = enable;
            handler.onResult(0);
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            notifyMsgEnabled = enable;
            handler.onResult(0);
        }
    }
}
