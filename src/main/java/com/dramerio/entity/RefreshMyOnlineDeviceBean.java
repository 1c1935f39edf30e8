/*
 * Success flag with a list of SDK basic device entries.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JDeviceBasic;

import java.util.List;

public class RefreshMyOnlineDeviceBean {
    public boolean isSuccess;
    public List<JDeviceBasic> myDeviceList;
}
