/*
 * Integer error codes and their message texts, held as constants with no logic. Codes come in
 * groups: 0 for success, 5001–5019, 6000–6003, 6100–6103 and 6200–6201. Each message string shares
 * its name suffix with a code after the "i" or "str" prefix.
 */
package com.tallanor.client.model;

public class ModelError {
	/**
	 * Zero means success and has no matching message string.
	 */
	public static final int iSuccesss					= 0;
	public static final int iRequestRegCode_Mode		= 5001;
	public static final int iMyDeviceList_Size			= 5002;
	public static final int iShareDeviceList_Size		= 5003;
	public static final int iDeviceOwnerUndefine		= 5004;
	public static final int iDeviceTokenNull			= 5005;
	public static final int iSeekTypeUndefine			= 5006;
	public static final int iChanageRateOverRange		= 5007;
	public static final int iDeviceNull					= 5008;
	public static final int iDeviceSNNoFound			= 5009;
	public static final int iAlarmSize					= 5010;
	public static final int iSpeakDataLarge				= 5011;

	public static final int iVideoSquareDeviceList_Size = 5012;
	public static final int iFilePathError				= 5013;
	public static final int iBuildJson					= 5014;
	public static final int iParseJson					= 5015;
	public static final int iCurDeviceNullPoint			= 5016;
	public static final int iCurDeviceRatesNullPoint	= 5017;
	public static final int iNotJson					= 5018;
	public static final int iURLEncodeFail				= 5019;

	/**
	 * The 6000 group has message strings for every code except iInit (6002).
	 */
	public static final int iParameIsNull				= 6000;
	public static final int iNotStart					= 6001;
	public static final int iInit						= 6002;
	public static final int iIsPlay						= 6003;
	
	/**
	 * Of this group only iBitmapNull has a message string; iGetM3U8Fail has none.
	 */
	public static final int iGetM3U8Fail				= 6200;
	public static final int iBitmapNull					= 6201;
	
	/**
	 * This 6100 group is declared after the 6200 group, and none of its four codes has a message
	 * string.
	 */
	public static final int iUPIllegalArgumentException = 6100;
	public static final int iUPSecurityException		= 6101;
	public static final int iUPIllegalStateException	= 6102;
	public static final int iUPIOException				= 6103;

	/**
	 * Message strings follow the order of the codes, e.g. iDeviceNull (5008) pairs with
	 * strDeviceNull by its suffix.
	 */
	public static final String strRequestRegCode_Mode 	= "RequestRegCode_Mode undefine";
	public static final String strMyDeviceList_Size		= "MyDeviceList size mistakes";
	public static final String strShareDeviceList_Size	= "ShareDeviceList size mistakes";
	public static final String strDeviceOwnerUndefine	= "Device owner mistakes";
	public static final String strDeviceTokenNull		= "Device token is null";
	public static final String strSeekTypeUndefine		= "Seek type undefine";
	public static final String strChanageRateOverRange	= "Change rate over range";
	public static final String strDeviceNull			= "Device is null";
	public static final String strDeviceSNNoFound		= "Device SN no found";

	public static final String strAlarmSize				= "Alarm size mistakes";

	/**
	 * The 128k limit appears only in this text; no constant here holds it.
	 */
	public static final String strSpeakDataLarge		= "Speak data is too large,max size is 128k";

	public static final String strVideoSquareDeviceList_Size = "VideoSquareDeviceList size mistakes";
	public static final String strFilePathError			= "File path error";
	public static final String strBuildJson				= "Build json error";
	public static final String strParseJson				= "Parse json error";

	public static final String strCurDeviceNullPoint	= "CurDeivce null point";
	public static final String strCurDeviceRatesNullPoint	= "CurDeivce Rates null point";
	public static final String strNotJson				= "This is not json";
	public static final String strURLEncodeFail			= "URLEncode fail";

	public static final String strParameIsNull			= "Have some parame is null";
	public static final String strNotStart				= "Please start player first";
	public static final String strIsPlay				= "Video is play";
	
	public static final String strBitmapNull			= "Bitmap is null point";
}
