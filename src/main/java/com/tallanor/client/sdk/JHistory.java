/*
 * Holds one recorded segment as integer start and end times. ParseJHistory turns two parallel time
 * arrays into a list of such segments.
 */
package com.tallanor.client.sdk;

import java.util.ArrayList;

// 录像查询结果的 历史片段信息

public class JHistory {

    private int     iStartTime;
    private int     iEndTime;

    public int getStartTime() {
        return iStartTime;
    }

    public int getEndTime() {
        return iEndTime;
    }

    public void  setStartTime(int iStartTime) {
        this.iStartTime = iStartTime;
    }

    public void  setEndTime(int iEndTime) {
        this.iEndTime = iEndTime;
    }

    // 按下标把起止时间数组配对成片段
    public static ArrayList<JHistory> ParseJHistory(int[] starttime, int[] endtime) {

    	ArrayList<JHistory> jHistories = new ArrayList<JHistory>();

    	// The start array alone sets the count. An empty start array gives an empty list, and
    	// extra end values are ignored. An end array shorter than the start array throws
    	// ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
    	int iSegmentCount = starttime.length;

    	for(int i = 0; i < iSegmentCount; i++) {
    		JHistory jHistory = new JHistory();
    		jHistory.iStartTime = starttime[i];
    		jHistory.iEndTime = endtime[i];
    		jHistories.add(jHistory);
    	}

        return jHistories;
    }


}
