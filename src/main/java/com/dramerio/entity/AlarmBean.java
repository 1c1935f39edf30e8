/*
 * Carries one alarm record as public fields, with start, end, update and create times as strings
 * and channel, type and interval as ints.
 */
package com.dramerio.entity;

public class AlarmBean {
    public String id;
    public String user_id;
    public int channel_id;
    public String start_time;
    public String end_time;
    public int alarm_type;
    public int interval;
    public String last_update_time;
    public String create_time;
}
