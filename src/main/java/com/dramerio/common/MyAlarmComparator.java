/*
 * Orders alarm settings by start time, then by end time, both parsed as doubles. Null or empty
 * times are swapped for a maximal placeholder so they sort last. resetAlarm then turns them back
 * into empty strings after each comparison, so a time that was null comes out as an empty string.
 */
package com.dramerio.common;

import com.tallanor.client.sdk.JAlarmSetting;

import java.util.Comparator;

public class MyAlarmComparator implements Comparator<JAlarmSetting> {

    // Placeholder for empty times (String form of Double.MAX_VALUE); compared by reference in resetAlarm
    private static final String MAX_TIME = "1.7976931348623157E308";

    @Override
    public int compare(JAlarmSetting o1, JAlarmSetting o2) {
        if(o1.getStartTime()==null||"".equals(o1.getStartTime())){
            o1.setStartTime(MAX_TIME);
        }
        if(o2.getStartTime()==null||"".equals(o2.getStartTime())){
            o2.setStartTime(MAX_TIME);
        }
        if(o1.getEndTime()==null||"".equals(o1.getEndTime())){
            o1.setEndTime(MAX_TIME);
        }
        if(o2.getEndTime()==null||"".equals(o2.getEndTime())){
            o2.setEndTime(MAX_TIME);
        }
        // A time that is neither empty nor numeric makes parseDouble throw NumberFormatException.
        Double s1 = Double.parseDouble(o1.getStartTime());
        Double s2 = Double.parseDouble(o2.getStartTime());
        int sresult = s1.compareTo(s2);
        // Example: equal starts of 8 and 8, with ends of 9 and empty, compare 9 against the
        // placeholder and give a negative result, so the empty end sorts after.
        if(sresult==0){
            Double e1 = Double.parseDouble(o1.getEndTime());
            Double e2 = Double.parseDouble(o2.getEndTime());
            sresult = e1.compareTo(e2);
            // resetAlarm runs in both branches, so the placeholder does not last beyond a single
            // compare call.
            resetAlarm(o1,o2);
        }else{
            resetAlarm(o1,o2);
        }
        
        return sresult;
    }

    private void resetAlarm(JAlarmSetting o1,JAlarmSetting o2){
        if(o1.getStartTime()==MAX_TIME){
            o1.setStartTime("");
        }
        if(o2.getStartTime()==MAX_TIME){
            o2.setStartTime("");
        }
        if(o1.getEndTime()==MAX_TIME){
            o1.setEndTime("");
        }
        if(o2.getEndTime()==MAX_TIME){
            o2.setEndTime("");
        }
    }
}
