/*
 * Plain data holder for SD card capacity strings, version, value, record and control settings, an
 * OEM id, and a success flag with error details.
 */
package com.dramerio.entity;

public class SDCardInfoBean {
	/**
	 * SD卡总容量
	 */
	public String total_v;
	
	/**
	 * SD卡剩余容量
	 */
	public String free_v;
	
	public String version;
	
	public String value;
	
	public String switch_record;
	
	public String control;
	
	public boolean isSuccess;
	
	public int errorCode;
	public String errorString;
	
	public int oem_id;
}
