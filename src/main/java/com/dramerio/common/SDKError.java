/*
 * Shared error code 5000, plus two string keys for reporting exceptions.
 */
package com.dramerio.common;

public class SDKError {

    public static final int NULL_POINT_EXCEPTION = 5000;

    public static final String ACTION_EXCEPTION = "com.dramerio.exception";

    public static final String  ERROR_CODE = "errorCode";
}
