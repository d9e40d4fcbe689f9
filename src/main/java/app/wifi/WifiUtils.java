/*
 * Static helpers over the system WifiManager: each call fetches it from the application context,
 * then reads the connected SSID, the scan list or the radio state. getCurrentWifiName and
 * getCurrentSsid both return getConnectedSsid's result. isWifiUnsupported returns
 * isFiveGhzNetwork's result, so the band check rests on the most recent scan results the system
 * holds.
 */
package app.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtils {

    /**
     * 获得WIFI管理器
     */
    public static WifiManager getWifiManager(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager;
    }

    /**
     * 获取当前连接的Wifi名称
     */
    public static String getConnectedSsid(Context ctx) {
        String ssid = "";
        WifiManager wifiManager = getWifiManager(ctx);
        if ((wifiManager != null) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The system wraps a UTF-8 SSID in double quotes, which replaceAll strips, so Home in
            // quotes becomes Home; with no manager or Wi-Fi not enabled the result stays the empty
            // string.
            ssid = wifiInfo.getSSID().toString().replaceAll("\"", "");
        }
        return ssid;
    }

    /**
     * 判断扫描结果中是否有该名称且频率在4900~5900MHz之间的WIFI
     */
    public static boolean isFiveGhzNetwork(Context ctx, String ssid) {
        WifiManager wifiManager = getWifiManager(ctx);

        List<ScanResult> wifiList = wifiManager.getScanResults();


        for (int i = 0; i < wifiList.size(); i++) {
            ScanResult result = wifiList.get(i);

            if (result.SSID.equals(ssid)) {
                // Bounds are inclusive: 5180 MHz passes and 2412 MHz does not. A name broadcast on
                // both bands gives true as soon as any 5 GHz entry appears.
                if (result.frequency >= 4900 && result.frequency <= 5900) {
                    return true;
                }
            }
        }

        return false;
    }

    /** The name of the Wi-Fi network connected now, as {@link #getConnectedSsid}. */
    public static String getCurrentWifiName(Context ctx) {
        return getConnectedSsid(ctx);
    }

    public static String getCurrentSsid(Context ctx) {
        return getConnectedSsid(ctx);
    }

    /** Whether the network is one a scale cannot join: a 5 GHz one. */
    public static boolean isWifiUnsupported(Context ctx, String ssid) {
        return isFiveGhzNetwork(ctx, ssid);
    }

    /**
     * 判断WIFI是否打开
     */
    public static boolean isWifiEnabled(Context ctx) {
        WifiManager wifiManager = getWifiManager(ctx);
        int stat = 0;
        if (wifiManager != null) {
            stat = wifiManager.getWifiState();
            if (stat == WifiManager.WIFI_STATE_DISABLED) {
                return false;
            }
            // Transitional or unknown states, such as enabling or disabling, fall through to
            // false.
            if (stat == WifiManager.WIFI_STATE_ENABLED) {
                return true;
            }
        }
        return false;
    }
}
