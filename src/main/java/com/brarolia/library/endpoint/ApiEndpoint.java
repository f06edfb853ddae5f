/*
 * Reads the API base URL from the brarolia.api.baseUrl system property, with a built-in default
 * when it is not set.
 */
package com.brarolia.library.endpoint;

public class ApiEndpoint {
    public static String getBaseUrl() {
        return System.getProperty("brarolia.api.baseUrl", "https://api.vendor.example/");
    }
}
