/*
 * Holds the app token and session id as process-wide statics, both empty strings until set.
 */
package com.normerex.baiyun.utils;

public class UserSession {
    /**
     * volatile makes a value set on one thread visible to reads on other threads.
     */
    private static volatile String appToken = "";
    private static volatile String appSessionID = "";

    public static String getAppToken() {
        return appToken;
    }

    public static void setAppToken(String appToken) {
        UserSession.appToken = appToken;
    }

    public static String getAppSessionID() {
        return appSessionID;
    }

    public static void setAppSessionID(String appSessionID) {
        UserSession.appSessionID = appSessionID;
    }
}
