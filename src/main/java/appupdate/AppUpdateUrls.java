/*
 * Holds the revision-check endpoint, built from AppConfig.apiBaseV3 when the interface is
 * initialized.
 */
package appupdate;

import app.network.AppConfig;

public interface AppUpdateUrls {
    String checkRevisionUrl = AppConfig.apiBaseV3 + "apps/check_app_revision.json";
}
