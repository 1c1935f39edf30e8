/*
 * Single pause flag.
 */
package com.dramerio.entity;

public class NvrPlayStateBean {
    public boolean isPause;
}
