/*
 * Converts between epoch-second timestamps, held as int or as numeric strings, and milliseconds,
 * and formats them as text. Formatting uses SimpleDateFormat with the device's default time zone,
 * so the output is local time.
 */
package com.tallanor.client.model.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeModel {

    public static long getUTCMillis(){
        Calendar rightnow = Calendar.getInstance();//取得时间
        return rightnow.getTimeInMillis();
    }

    public static int getUTC() {
        return (int)(getUTCMillis() / 1000l);
    }

    public static String getUTCMillis2String(){
        return String.valueOf(getUTCMillis());
    }
 
    public static String getUTC2String() {
        return String.valueOf(getUTC());
    }

    // 时间戳(秒)转毫秒
    public static long getUTCMillis(String utc_time) {
        // Throws NumberFormatException for null or non-numeric text; a value of 60 becomes 60000.
        return Long.parseLong(utc_time) * 1000L;
    }

    public static int getUTC(String utc_time){
        return Integer.parseInt(utc_time);
    }

    public static String formatYMDhms(String utc_time) {
        long time;
        time = getUTCMillis(utc_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        return format.format(d1);
    }

    public static String formatYMDhms(int utc_time) {
        long time;
        // The int goes through its decimal string so that both overloads share the same
        // seconds-to-milliseconds step.
        time = getUTCMillis(String.valueOf(utc_time));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        return format.format(d1);
    }

    public static String formatDhms(int timeDiff){
        Long df = (long)timeDiff;
        // Splits seconds into days, hours, minutes and seconds, so 90061 gives 1天1时1分1秒. Because
        // Java division truncates toward zero, a negative input yields negative parts.
        long days = df / 86400;
        long hours = (df - days * 86400) / 3600;
        long minutes = (df - days * 86400 - hours * 3600) / 60;
        long sencond = df%60;
        return days+"天"+hours+"时"+minutes+"分"+sencond+"秒";
    }

}
