/*
 * Reports a registration result with code, message, credentials, session id, device id and key id.
 */
package com.brarolia.library.device;

public interface RegisterCallback {
    public void onRegistered(int code, String msg, String appKey, String accId, byte[] sessionId, String deviceId, int keyId);
}
