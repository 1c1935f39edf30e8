/*
 * Success flag paired with a device id for an add-online outcome.
 */
package com.dramerio.entity;

public class DeviceAddOnlineBean {
    public boolean isSuccess;
    public String deviceid;
}
