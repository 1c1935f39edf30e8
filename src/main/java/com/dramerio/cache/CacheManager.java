/*
 * Wraps one SharedPreferences file, named by FILE_NAME and opened in mode 0 (private), behind
 * typed getters and setters keyed by caller-supplied strings. Instance methods use the Context
 * given to the constructor, while the static rate and first-start methods take a Context per call
 * instead. Every setter writes through commit, and every getter falls back to the supplied or
 * built-in default when the key is absent. The invoice, money, mobile, invitation and device-name
 * pairs are plain string reads and writes, so any of them can read what another wrote under the
 * same key.
 */
package com.dramerio.cache;

import android.content.Context;

import java.util.Set;

public class CacheManager {

	/**
	 * Names the single preferences file that every method here reads and writes.
	 */
	public static final String FILE_NAME = "dramerio";

	public static final String DEVICE_NAME_KEY = "deviceName";

	public static final String RATE_VALUE_KEY = "ratevalue";

	/**
	 * Not final, unlike the other key constants, so other code can reassign it.
	 */
	public static String LOGIN_INFO = "login_info";

	public static final String FIRST_START_KEY = "firststart";

	public static final String deviceConnectLanHasDeviceId = "deviceConnectLanHasDeviceId";

	/**
	 * Used by every instance method to open the preferences file.
	 */
	private Context context;

	public CacheManager(Context ctx) {
		context = ctx;
	}

	/**
	 * Reopens the preferences file on each call rather than keeping the SharedPreferences object;
	 * mode 0 is Context.MODE_PRIVATE.
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {
		return context.getSharedPreferences(FILE_NAME, 0).getBoolean(key, defaultValue);
	}

	public int getIntValue(String key, int defaultValue) {
		return context.getSharedPreferences(FILE_NAME, 0).getInt(key, defaultValue);
	}

	public String getStringValue(String key, String defaultValue) {
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, defaultValue);
	}

	public Set<String> getSetStringValues(String key, Set<String> defaultValues) {
		return context.getSharedPreferences(FILE_NAME, 0).getStringSet(key, defaultValues);
	}

	/**
	 * commit writes synchronously and its boolean result is discarded, so a failed write is not
	 * reported to the caller.
	 */
	public void setBooleanValue(String key, boolean value) {
		context.getSharedPreferences(FILE_NAME, 0).edit().putBoolean(key, value).commit();
	}

	public void setIntValue(String key, int value) {
		context.getSharedPreferences(FILE_NAME, 0).edit().putInt(key, value).commit();
	}

	public void setStringValue(String key, String value) {
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, value).commit();
	}

	public void setSetStringValues(String key, Set<String> values) {
		context.getSharedPreferences(FILE_NAME, 0).edit().putStringSet(key, values).commit();
	}

	public void setInvoiceTitle(String key, String invoiceTitle){
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, invoiceTitle).commit();
	}

	public String getStringInvoiceTitle(String key, String defaultValue){
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, defaultValue);

	}

	public void setInvoiceAdress(String key, String invoiceAdress){
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, invoiceAdress).commit();
	}

	public String getStringInvoiceAddress(String key, String defaultValue){
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, defaultValue);
	}

	public void setInvoiceCode(String key, String invoiceCode){
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, invoiceCode).commit();
	}

	public String getStringInvoiceCode(String key, String defaultValue){
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, defaultValue);
	}

	public void setLastSelectMoney(String key, String selectMoney){
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, selectMoney).commit();
	}

	public String getLastSelectMoney(String key, String defaultValue){
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, defaultValue);
	}

	public void saveRegisterMobile(String key,String mobile){
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, mobile).commit();
	}

	/**
	 * Unlike the general string getter, the registration mobile, invitation code and device name
	 * getters fix the default to an empty string.
	 */
	public String getRegisterMobile(String key){
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, "");
	}
	public void saveInvitationCode(String key, String mobile){
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, mobile).commit();
	}

	public String getInvitationCode(String key){
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, "");
	}
	public void saveDeviceName(String key, String deviceName) {
		context.getSharedPreferences(FILE_NAME, 0).edit().putString(key, deviceName).commit();
	}

	public String getDeviceName(String key) {
		return context.getSharedPreferences(FILE_NAME, 0).getString(key, "");
	}
	public static void setRateValue(String key, int rateValue, Context context) {
		context.getSharedPreferences(FILE_NAME, 0).edit().putInt(key, rateValue).commit();
	}

	/**
	 * Returns 0 when the key was never stored, which a caller cannot tell apart from a stored 0.
	 */
	public static int getRateValue(String key, Context contex) {
		return contex.getSharedPreferences(FILE_NAME, 0).getInt(key, 0);
	}

	/**
	 * Performs the same int write as setRateValue, with the Context passed per call so no instance
	 * is needed.
	 */
	public static void setFirstStartValue(String key, int i, Context context) {
		context.getSharedPreferences(FILE_NAME,0).edit().putInt(key,i).commit();
	}

	public static int getFirstStartValue(String key, Context contex) {
		return contex.getSharedPreferences(FILE_NAME, 0).getInt(key, 0);
	}
}
