/*
 * Holds session credentials for Gson: app key, account id, token and key id under app_key, accid,
 * token and key_id, plus a numeric time field. The class has setters only.
 */
package com.brarolia.library.credentials;

import com.google.gson.annotations.SerializedName;

public class SessionCredentials {

    @SerializedName("app_key")
    private String appKey;

    @SerializedName("accid")
    private String accId;

    private String token;

    @SerializedName("key_id")
    private String keyId;

    private long time;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
