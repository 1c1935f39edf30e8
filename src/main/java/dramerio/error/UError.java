/*
 * Maps numeric error codes to messages from two asset XML files, choosing English or Chinese by
 * HttpClient.isEnglish. Each language's map is parsed on its first lookup and kept in a static
 * field for the rest of the process.
 */
package dramerio.error;

import android.content.Context;

import java.util.HashMap;

import dramerio.api.client.http.HttpClient;

public class UError {

	public final static int RESPOND_OK = 0;
	
	/// 错误信息 被 错误代码 添加
	public static HashMap<Integer, String> ErrorHashMap = new HashMap<Integer, String>();
	
	/// 错误代码
	
	public static HashMap<Long, String> ChineseMessages = null;
	public static HashMap<Long, String> EnglishMessages = null;
	
	public static String getErrorMessage(int errorCode, Context context) 
	{
		// The int code is widened to a Long so it matches the parsed map's keys; code 1001 is
		// looked up as 1001L.
		String errorMsg = null;
		if (HttpClient.isEnglish) {
			errorMsg = getEnglishMessage(Long.valueOf(errorCode), context);
		}
		else {
			errorMsg = getChineseMessage(Long.valueOf(errorCode), context);
		}		
		return errorMsg;
	}
	
	private static String getChineseMessage( Long errorCode , Context context )
	{
		// A failed load is only printed and leaves the field null, so loading is tried again on
		// the next call.
		if( null == ChineseMessages )
		{
			try {
				ChineseMessages = ReadXmlByPullService.ReadXmlByPull( context.getResources().getAssets().open( "ErrorCode.xml" ) );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns null for a code that has no entry in the file.
		return ChineseMessages.get(errorCode);
	}
	private static String getEnglishMessage( Long errorCode , Context context )
	{
		if( null == EnglishMessages )
		{
			try
			{
				EnglishMessages = ReadXmlByPullService.ReadXmlByPull(context.getResources().getAssets().open("ErrorCodeEn.xml"));
			}
			catch(Exception e){e.printStackTrace();}
		}
		return EnglishMessages.get( errorCode );
	}
}
