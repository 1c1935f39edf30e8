/*
 * Alarm switch result: channel, state, success flag and error details.
 */
package com.dramerio.entity;

public class DeviceSwitchStateBean {
    public boolean isSuccess;
    public int alarmchannel;
    public int alarmstate;
    public int errorCode;
    public String errorMessage;
}
