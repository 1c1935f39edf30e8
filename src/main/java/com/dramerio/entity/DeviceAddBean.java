/*
 * Result of adding a device: id, name, success flag and error details.
 */
package com.dramerio.entity;

public class DeviceAddBean {
    public boolean isSuccess;
    public String deviceId;
    public int errorCode;
    public String errorMessage;
    public String devicename;
}
