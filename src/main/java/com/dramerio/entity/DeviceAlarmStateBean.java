/*
 * Single int alarm state, 0 until assigned.
 */
package com.dramerio.entity;

public class DeviceAlarmStateBean {
    public int alarmstate;
}
