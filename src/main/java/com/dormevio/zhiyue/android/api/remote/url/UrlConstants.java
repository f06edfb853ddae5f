/*
 * Builds server addresses from a base URL that ends in a slash, so a path such as "app/resource"
 * is appended as it is.
 */
package com.dormevio.zhiyue.android.api.remote.url;

/**
 * The app server's addresses. The system property zhiyue.api.baseUrl points them at another
 * server, such as the replacement on this machine.
 */
public class UrlConstants {
    public static String getBaseUrl() {
        return System.getProperty("zhiyue.api.baseUrl", "https://api.zhiyue.example/");
    }

    /**
     * Computed once when the class loads, so a later change of the property moves getBaseUrl
     * callers but not this constant.
     */
    public static final String PRIVACY_CHILDREN_URL = getBaseUrl() + "privacy/children";
}
