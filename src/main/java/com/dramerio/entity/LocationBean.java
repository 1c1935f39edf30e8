/*
 * Serializable location entry: x, y and z as strings, an image URL and resource image, an index
 * and position, and flags.
 */
package com.dramerio.entity;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public boolean isAddLocation;
    public String x;
    public String y;
    public String z;
    public String imgUrl;
    public String resImage;
    /**
     * index starts at -1 and position at 0 until assigned.
     */
    public int index = -1;
    public int position = 0;
    public boolean isHasPosition;
    public boolean isSuccess;
}
