/*
 * Callback contract for the network SDK. It delivers status codes with text, per-channel
 * play-state changes, raw byte payloads with a length, and history lists given as a count plus
 * start-time and end-time arrays.
 */
package com.tallanor.client.sdk.base.net;

public interface JAYNetCallback {

	public void OnStatusMsg(int iStatusCode, String strMsg);
	public void OnPlaystateChange(String strDeviceId, int iChannelId, int iStatusCode, int iPlayState, String strMsg);
	public void OnRecvOEMData(byte[] baDat, int iDatLen);
	public void OnNvrHistoryList(String strDeviceId, int iChannelId, int iListCount, int iListType, int[] iaStartTime, int[] iaEndTime);
}
