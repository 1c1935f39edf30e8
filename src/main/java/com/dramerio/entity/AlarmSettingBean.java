/*
 * Pairs an SDK alarm setting with separate list, add and delete success flags and an error code
 * and message.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JAlarmSetting;

public class AlarmSettingBean {
	public JAlarmSetting alarm;
	public boolean isListSuccess;
	public boolean isAddssuccess;
	public boolean isDelSsuccess;
	public int errorCode;
	public String errorMessage;
}
