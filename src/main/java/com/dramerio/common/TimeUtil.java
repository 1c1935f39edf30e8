/*
 * Splits a whole-number string by 3600 and by 60 into a two-field clock string, and compares two
 * pairs of those fields.
 */
package com.dramerio.common;

public class TimeUtil {

    public static String getFormTime(String detectionTime) {
        String time = "00:00";
        if(detectionTime!=null&&!"".equals(detectionTime)){
            // Example: "7260" gives fen 2 and miao 1, so the result is "02:01". Any remainder
            // below 60 is dropped, and non-numeric input throws NumberFormatException.
            int alltime = Integer.parseInt(detectionTime);
            int fen = alltime/3600;
            int miao = alltime%3600/60;
            String fenstr = fen<10?"0"+fen:""+fen;
            String miaostr =miao<10?"0"+miao:""+miao;
            time = fenstr+":"+miaostr;
        }
        return time;
    }

    public static boolean timeIsOk(String fen1,String fen2,String miao1, String miao2){
        int timefen1 = Integer.parseInt(fen1);
        int timefen2 = Integer.parseInt(fen2);
        int timemiao1 = Integer.parseInt(miao1);
        int timemiao2 = Integer.parseInt(miao2);
        // True only when fen1:miao1 is strictly earlier than fen2:miao2; equal times return false.
        if(timefen1<timefen2||(timefen1==timefen2&&timemiao1<timemiao2)){
            return true;
        }
        else{
            return false;
        }
    }
}
