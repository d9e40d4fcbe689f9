/*
 * Declares opening a session, fetching its SessionFiles, and checking native availability and
 * whether a session exists.
 */
package crashlytics.ndk;

import sessiondata.SessionData;

public interface NativeSessionController {
    void openSession(String sessionId, String reportsSessionId, long timestampSeconds, SessionData nativeReportData);

    SessionFiles getSessionFiles(String sessionId);

    boolean isNativeAvailable();

    boolean hasSession(String sessionId);
}
