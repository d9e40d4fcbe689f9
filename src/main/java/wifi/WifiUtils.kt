package wifi

/** The Wi-Fi helpers, written once as [app.wifi.WifiUtils]. */
typealias WifiUtils = app.wifi.WifiUtils
