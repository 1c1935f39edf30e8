/*
 * Channel index with a page index starting at 0 and an online flag starting false.
 */
package com.dramerio.entity;

public class NvrPlayBean {
    public int channelIndex;
    public int currentPageIndex = 0;
    public boolean isOnLine = false;
}
