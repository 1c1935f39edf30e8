/*
 * Online status of one device id, with a success flag for the query.
 */
package com.dramerio.entity;

public class DeviceOnlineBean {
    public boolean isSuccess;
    public String deviceid;
    public boolean isOnline;
}
