/*
 * Reads the name of the joined Wi-Fi network, answering "" when the service, connection info or
 * name is missing or is the unknown-SSID placeholder.
 */
package com.norvitra.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * 当前连接的 Wi-Fi 名称，去掉系统加的引号；未连接或无定位权限时返回 ""
     */
    public static String getSSID(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        String ssid = info.getSSID();
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) return "";
        // For example "\"Home\"" becomes Home; the length check keeps a lone quote from going to
        // substring(1, 0), which throws.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
