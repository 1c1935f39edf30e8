/*
 * Holds VOX query and set results: a value string, separate success flags for querying, setting
 * and switch setting, the SDK VOX object, a list position and error details.
 */
package com.dramerio.entity;

import com.tallanor.client.model.machinecontrol.lg.JVOX;

public class VOXsensitivityBean {
	public String value;
	/**
	 * VOX查询是否成功
	 */
	public boolean isQuerySuccess;
	/**
	 * VOX设置是否成功
	 */
	public boolean isSetSuccess;
	/**
	 * VOX开关设置是否成功
	 */
	public boolean isSetSwitchSuccess;
	/**
	 * 获取VOX 或者VOX是否可见第一次，因为查询VOX和vox是否可见用的同一个接口，为了给用户区分
	 */
	public boolean isSuccess;
	
	public JVOX jVOX;
	
	public int currentPostion;
	
	public int errorCode;
	public String errormsg = "";
	public String switchControl;
}
