/*
 * Builds a signature string for querying cloud recordings. The query parameters and a key string
 * (secret id, lifetime, current UTC time, random number) are HMAC-hashed with the secret key. The
 * key string is then appended in Base64 after a semicolon.
 */
package com.tallanor.client.model;

import android.util.Base64;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.model.tools.TimeModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/************************************************************************
 * 							DramerioSign
 * 
 * 	作用:	客户可以根据这个认证准则 生成查询云端录像的签名
 * 	功能列表:
 * 			1.queryCloudHistory 获取云端录像查询签名
 *
*************************************************************************/
public class DramerioSign implements IDramerioSign {
	private String TAG = "__DramerioSign";
	private String secretId = "YOUR_SECRET_ID";
	private String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Signature lifetime in seconds, 24 * 60 * 60 = 86400, written into the key string as text.
	 */
	private String expires  = String.valueOf(24 * 60 * 60);
	@Override
	public String queryCloudHistory(String device_id , int channel_id , String begin_time , String end_time) {
		Random random = new Random();
		String time = TimeModel.getUTC2String();
		// nextInt(9999) yields 0..9998, so rand falls in 1000..10998 and has four or five digits.
		String rand = String.valueOf(random.nextInt(9999) + 1000);
		String customKey =  secretId + ";" + expires + ";" + time + ";" + rand;
		String params_str = device_id + ";" + channel_id + ";" + begin_time + ";" + end_time;
		String data = params_str + ";" + customKey;
		try {
			data = Encode.hash_hmac(data , secretKey);
			data = data + ";" + Base64.encodeToString(customKey.getBytes() , Base64.NO_WRAP);
			return data;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ILog.i(TAG,"NoSuchAlgorithmException");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			ILog.i(TAG,"InvalidKeyException");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ILog.i(TAG,"UnsupportedEncodingException");
		}
		// Reached only after one of the caught exceptions, so callers get null instead of a
		// signature.
		return null;
	}
}
