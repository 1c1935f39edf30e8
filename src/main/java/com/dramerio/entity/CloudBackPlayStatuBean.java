/*
 * Single flag recording whether cloud playback has started.
 */
package com.dramerio.entity;

public class CloudBackPlayStatuBean {
    public boolean isStartPlay;
}
