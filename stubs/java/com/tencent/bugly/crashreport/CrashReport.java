// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport), which the Maven
// registry does not serve. Only the member the app calls is here, plus a getter for what it stores:
// the user id that crash reports would be tagged with is kept in memory; nothing is sent anywhere.
package com.tencent.bugly.crashreport;

public final class CrashReport {

    private static volatile String userId;

    private CrashReport() {
    }

    /** Sets the user id that later crash reports are tagged with. */
    public static void setUserId(String id) {
        userId = id;
    }

    /** The user id last set, or null if none was. */
    public static String getUserId() {
        return userId;
    }
}
