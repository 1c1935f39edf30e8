/*
 * Cloud storage state: SDK storage info, upload rate, purchase start and end strings and cycle,
 * with a success flag and error details; iIsClound is an int, not a boolean.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JCloudStorageInfo;

public class CloundInfoBean {
    public boolean isSuccess;
    public int iIsClound;
    public JCloudStorageInfo cloudStorageInfo;
    public int iUpLoadRate;
    public String startBuyTime;
    public String endBuyTime;
    public int iCycle;
    public int errorCode;
    public String errorString;
}
