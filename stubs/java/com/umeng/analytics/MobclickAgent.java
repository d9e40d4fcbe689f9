// Stand-in for Umeng's analytics agent (com.umeng.umsdk:analytics / common), which the Maven registry
// does not serve. Only the members the app calls are here, under the names the app calls them by
// (the short ones are how the app's build names them). Nothing is kept or sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** Reports a custom event with its attributes. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    /** Reports that the session resumed, from an activity's onResume. */
    public static void onResume(Context context) {
    }

    /** Reports that the session paused, from an activity's onPause. */
    public static void onPause(Context context) {
    }

    /** Session resume, as the app's screens call it from onResume; same as {@link #onResume}. */
    public static void h(Context context) {
        onResume(context);
    }

    /** Session pause, as the app's screens call it from onPause; same as {@link #onPause}. */
    public static void e(Context context) {
        onPause(context);
    }

    /** A page (screen) starts being shown. */
    public static void d(String pageName) {
    }

    /** A page (screen) stops being shown. */
    public static void c(String pageName) {
    }

    /** A user signed in (after login or registration) with this account. */
    public static void f(String account) {
    }

    /** Whether uncaught exceptions are to be reported, set once by the main screen. */
    public static void a(boolean enabled) {
    }
}
