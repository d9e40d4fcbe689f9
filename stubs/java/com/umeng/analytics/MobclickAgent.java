// Stand-in for Umeng's analytics agent (com.umeng.umsdk:analytics / common), which the Maven registry
// does not serve. Only the members the app calls are here, under the names the app calls them by
// (the short ones are how the app's build names them). Everything the app reports is kept in memory,
// in order, as Records a test can read; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    /** What a record reports. */
    public enum Kind {
        /** A custom event, with its attributes. */
        EVENT,
        /** A screen was shown; name is the page name. */
        PAGE_START,
        /** A screen was left; name is the page name. */
        PAGE_END,
        /** The app's session resumed (an activity came to the front); name is the context's class. */
        SESSION_RESUME,
        /** The app's session paused; name is the context's class. */
        SESSION_PAUSE,
        /** A user signed in; name is the account. */
        SIGN_IN
    }

    /** One thing reported to the agent. attributes is empty except for events. */
    public static final class Record {
        public final Kind kind;
        public final String name;
        public final Map<String, String> attributes;

        Record(Kind kind, String name, Map<String, String> attributes) {
            this.kind = kind;
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<Record> records = new ArrayList<>();

    private static volatile boolean catchUncaughtExceptions;

    private MobclickAgent() {
    }

    /** Reports a custom event with a copy of its attributes. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null
                ? new HashMap<String, String>() : new HashMap<>(attributes);
        add(Kind.EVENT, eventId, copy);
    }

    /** Reports that the session resumed, from an activity's onResume. */
    public static void onResume(Context context) {
        add(Kind.SESSION_RESUME, nameOf(context), Collections.<String, String>emptyMap());
    }

    /** Reports that the session paused, from an activity's onPause. */
    public static void onPause(Context context) {
        add(Kind.SESSION_PAUSE, nameOf(context), Collections.<String, String>emptyMap());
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
        add(Kind.PAGE_START, pageName, Collections.<String, String>emptyMap());
    }

    /** A page (screen) stops being shown. */
    public static void c(String pageName) {
        add(Kind.PAGE_END, pageName, Collections.<String, String>emptyMap());
    }

    /** A user signed in (after login or registration) with this account. */
    public static void f(String account) {
        add(Kind.SIGN_IN, account, Collections.<String, String>emptyMap());
    }

    /**
     * Whether uncaught exceptions are to be reported, set once by the main screen. Only the setting
     * is kept; no handler is installed and nothing is reported.
     */
    public static void a(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    /** The setting last passed to {@link #a(boolean)}. */
    public static boolean isCatchingUncaughtExceptions() {
        return catchUncaughtExceptions;
    }

    /** Everything reported so far, oldest first. */
    public static List<Record> getRecords() {
        synchronized (records) {
            return Collections.unmodifiableList(new ArrayList<>(records));
        }
    }

    private static void add(Kind kind, String name, Map<String, String> attributes) {
        synchronized (records) {
            records.add(new Record(kind, name, attributes));
        }
    }

    private static String nameOf(Context context) {
        return context == null ? null : context.getClass().getName();
    }
}
