package io.rong.push.platform.hms.push.handler;

/**
 * Stand-in for the push SDK's result callback: a result code, 0 for success.
 */
public interface EnableReceiveNormalMsgHandler {
    void onResult(int rst);
}
