/*
 * Refresh, search and lookup of own and shared device lists, plus setters that record the current
 * playback position and serial string for a device index.
 */
package com.dramerio.model;

import com.tallanor.client.sdk.JDeviceBasic;

import java.util.List;

public interface IDeviceModel {
    /**
     * Both setters take own_device_index first, followed by the value to record for that index.
     */
    void setCurrentPlayerVideoIndex(int own_device_index, int currPos);

    void setCurrentPayerVideoSN(int own_device_index, String currentSerialDevice);

    void refreshMyDeviceList();

    void refreshShareDeviceList();

    /**
     * The search methods return a List of JDeviceBasic for a name, while the refresh methods
     * return void.
     */
    List<JDeviceBasic> getSearchMyDeviceList(String name);

    List<JDeviceBasic> getSearchMyShareDeviceList(String name);


    String getChannelMask();


   void refreshAllDeviceList();
    List<JDeviceBasic> getDeviceList();

    List<JDeviceBasic> getShareDeviceList();
}
