package io.rong.push.platform.hms.common.handler;

/**
 * Stand-in for the push SDK's connect callback: 0 is connected, anything else an error code.
 */
public interface ConnectHandler {
    void onConnect(int rst);
}
