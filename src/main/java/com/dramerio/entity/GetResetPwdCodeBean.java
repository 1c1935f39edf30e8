/*
 * Serializable holder for a reset-password code request: email, phone and flag strings, plus a
 * success flag and error details.
 */
package com.dramerio.entity;

import java.io.Serializable;

public class GetResetPwdCodeBean implements Serializable{
    public boolean isSuccess;
    public int errorCode;
    public String errorMessage;
    public String email;
    public String phone;
    public String flag;
}
