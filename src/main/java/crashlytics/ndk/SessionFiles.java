/*
 * Accessors for one session's files and directory, plus a report object;
 * DeferredNativeController's fallback returns null from each.
 */
package crashlytics.ndk;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;

public interface SessionFiles {
    File getAppFile();

    File getBinaryImagesFile();

    File getDeviceFile();

    File getMetadataFile();

    CrashlyticsReport.a_2 getReport();

    File getSessionDir();

    File getSessionFile();
}
