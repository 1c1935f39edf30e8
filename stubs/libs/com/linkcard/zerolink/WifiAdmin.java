// Stand-in for the zerolink library's WifiAdmin: looks up saved Wi-Fi networks through Android's WifiManager.
package com.linkcard.zerolink;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The saved network whose SSID is the given one (quoted or not), or null. */
    public WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }
}
