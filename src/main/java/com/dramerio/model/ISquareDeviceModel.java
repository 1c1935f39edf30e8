/*
 * Refresh and paged query of the square device list, plus getters for the current device's fields,
 * the view count and the list itself as JDeviceBasic.
 */
package com.dramerio.model;

import com.tallanor.client.sdk.JDeviceBasic;

import java.util.List;

public interface ISquareDeviceModel {
   void refreshDeviceList();
   String getCurrentDeviceSN();
   String getCurrentDevivceName();
    int getViewCount();
    int getCurrentDeviceStatus();
    List<JDeviceBasic> getSquareDeviceList();

    void QueryVideoSquareDeviceList(int deviceCount,int pageIndex,int groupIndex,int SelectViewCount);
}
