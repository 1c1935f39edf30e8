/*
 * Network settings for an AP connection (ssid, password, ip, mask, gateway and two DNS entries)
 * with a success flag.
 */
package com.dramerio.entity;

public class DeviceApConnectSettingBean {
    public boolean isSuccess;
    public String ssid;
    public String password;
    public String ip;
    public String mask;
    public String gateway;
    public String dns1;
    public String dns2;
}
