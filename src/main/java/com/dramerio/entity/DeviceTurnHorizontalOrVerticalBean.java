/*
 * Horizontal and vertical turn values kept as strings, both starting at "0".
 */
package com.dramerio.entity;

public class DeviceTurnHorizontalOrVerticalBean {
    public String mTurnH = "0";
    public String mTrunV = "0";
}
