// Stand-in for the zerolink library's IoTManagerNative: no radio broadcast; keeps the network being sent in memory.
package com.linkcard.zerolink;

public class IoTManagerNative {
    private static final IoTManagerNative INSTANCE = new IoTManagerNative();
    public String ssid;
    public String password;
    public byte authMode;
    public boolean sending;

    public static IoTManagerNative instance() {
        return INSTANCE;
    }

    /** 0 when sending starts, -1 for an empty SSID. */
    public synchronized int wifi_StartConnect(String ssid, String password, byte authMode) {
        if (ssid == null || ssid.length() == 0) {
            return -1;
        }
        this.ssid = ssid;
        this.password = password;
        this.authMode = authMode;
        sending = true;
        return 0;
    }

    public synchronized int wifi_StopConnect() {
        sending = false;
        return 0;
    }
}
