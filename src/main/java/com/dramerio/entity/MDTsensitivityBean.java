/*
 * MDT sensitivity state: a JMDT payload, value and switch strings, a current position, separate
 * query, set and switch-set flags, and error details.
 */
package com.dramerio.entity;

import com.tallanor.client.model.machinecontrol.lg.JMDT;

public class MDTsensitivityBean {
	public boolean isSuccess;
	public String value;
	public JMDT jMDT;
	public String switchControl;
	public boolean isQuerySuccess;
	public boolean isSetSuccess;
	public boolean isSetSwitchSuccess;
	public int currentPostion;
	public int errorCode;
	/**
	 * Starts as "" rather than null.
	 */
	public String errormsg = "";
}
