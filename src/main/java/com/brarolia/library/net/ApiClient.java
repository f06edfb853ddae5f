/*
 * Contract for the key server: fetching keys reports back through a callback, while reporting an
 * unlock is fire-and-forget.
 */
package com.brarolia.library.net;

import com.brarolia.library.net.callback.ResultCallback;

/**
 * The key server's API.
 */
public interface ApiClient {
    void fetchKeys(String appKey, String accId, String token, ResultCallback callback);

    void reportAuth(String appKey, String accId, String token, String keyId, long time);
}
