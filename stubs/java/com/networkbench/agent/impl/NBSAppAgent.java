package com.networkbench.agent.impl;

/**
 * Stand-in for the APM agent: it only keeps the user identifier that the app reports.
 */
public class NBSAppAgent {
    private static String userIdentifier;

    public static void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}
