/*
 * SD card format data: version, operate, control, switch_record and oem_id values, plus a success
 * flag and error details.
 */
package com.dramerio.entity;

public class FormatSDCardBean {
    public boolean isSuccess;
    public int errorCode;
    public String errorString;
    public String switch_record;
    public String version;
    public String operate;
    public int oem_id;
    public String control;
}
