/*
 * Alarm-setting operations keyed by an AlarmSettingBean; only getAllAlarmSetting returns data, as
 * a list of the SDK's JAlarmSetting type.
 */
package com.dramerio.model;

import com.tallanor.client.sdk.JAlarmSetting;
import com.dramerio.entity.AlarmSettingBean;

import java.util.List;

public interface IAlarmSettingModel {
  void   getAlarmList(AlarmSettingBean alarmSettingBean);
  void addJAlarmSetting(AlarmSettingBean alarmSettingBean);
  void remove(AlarmSettingBean alarmSettingBean);
  List<JAlarmSetting> getAllAlarmSetting();
}
