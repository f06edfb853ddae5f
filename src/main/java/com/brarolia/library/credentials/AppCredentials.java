/*
 * Holds an app key, account id and token, which Gson maps to the JSON names app_key, accid and
 * token. The class has setters only.
 */
package com.brarolia.library.credentials;

import com.google.gson.annotations.SerializedName;

public class AppCredentials {

    @SerializedName("app_key")
    private String appKey;

    @SerializedName("accid")
    private String accId;

    private String token;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
