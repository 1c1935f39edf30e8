/*
 * Rotate-state result with an isSpOrCz flag, spState and czState strings, and error details.
 */
package com.dramerio.entity;

public class DeviceSetSPOrCzRotateStateBean {
    public boolean isSuccess;
    public boolean isSpOrCz;
    public String spState;
    public String czState;
    public int errorCode;
    public String errorMessage;
}
