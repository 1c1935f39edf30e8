/*
 * Holds one cloud storage record: start and end time strings, channel id, cycle, cloud flag,
 * upload rate and count, device id and a query result string. Only the two times have setters; the
 * other fields start at null or 0, and this class gives no way to change them.
 */
package com.tallanor.client.sdk;

public class JCloudStorageInfo {
	private String		strStartTime;
	private String		strEndTime;
	private int			iChannelId;
	private int			iCycle;
	private int			iIsCloud;
	private int			iUploadRate;
	private int			iUploadCount;
	private String		strDeviceAutoId;
	private String		strQueryInfo;
	
	public JCloudStorageInfo()
	{
		
	}
	
	/**
	 * @deprecated Use  {@link #getStartTime()}  instead
	 */
	@Deprecated
	public String getStrStartTime()
	{
		return strStartTime;
	}
	/**
	 * Reads the same field as the deprecated getStrStartTime, so the two getters always return the
	 * same value.
	 */
	public String getStartTime()
	{
		return strStartTime;
	}
	
	public String getEndTime()
	{
		return strEndTime;
	}
	
	public int getChannelId()
	{
		return iChannelId;
	}
	
	/**
	 * @deprecated Use {@link #getDeviceAutoId()} instead
	 */
	@Deprecated
	public String getSDeviceAutoId()
	{
		return strDeviceAutoId;
	}
	public String getDeviceAutoId()
	{
		return strDeviceAutoId;
	}
	
	public int getCycle()
	{
		return iCycle;
	}
	
	public int getIsCloud()
	{
		return iIsCloud;
	}
	
	public int getUploadRate()
	{
		return iUploadRate;
	}
	
	public String getQueryResult()
	{
		return strQueryInfo;
	}
	
	public int getUploadCount()
	{
		return iUploadCount;
	}
	
	public void setStartTime(String start)
	{
		strStartTime = start; 
	}
	
	public void setEndTime(String end)
	{
		strEndTime = end;
	}
}
