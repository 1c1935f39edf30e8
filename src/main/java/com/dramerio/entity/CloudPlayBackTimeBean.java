/*
 * Success flag plus start and end times held as int arrays.
 */
package com.dramerio.entity;

public class CloudPlayBackTimeBean {
    public boolean isSuccess;
    public int[] startTimeArr;
    public int[] endTimeArr;
}
