package com.tallanor.client.model.tools;

import java.nio.charset.Charset;

/**
 * Conversions of the byte buffers the SDK hands back.
 */
public class Transform {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Reads a buffer filled by the SDK as a C string: the text ends at the first zero byte. A null
	 * buffer gives an empty string.
	 */
	public static String Bytes2String(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		int len = 0;
		while (len < bytes.length && bytes[len] != 0) {
			len++;
		}
		return new String(bytes, 0, len, UTF8);
	}

	/**
	 * Two upper-case hex digits per byte, joined by separator. For example (" ", {1, -1}) gives
	 * "01 FF".
	 */
	public static String Bytes2HexString(String separator, byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			sb.append(String.format("%02X", bytes[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Each character of data stands for one byte (its low eight bits) and becomes eight '0'/'1'
	 * characters, highest bit first. For example "\u0003" gives "00000011". Null gives "".
	 */
	public static String Bytes2BitsString(String data) {
		StringBuilder sb = new StringBuilder();
		if (data == null) {
			return "";
		}
		for (int i = 0; i < data.length(); i++) {
			int b = data.charAt(i) & 0xFF;
			for (int bit = 7; bit >= 0; bit--) {
				sb.append(((b >> bit) & 1) == 1 ? '1' : '0');
			}
		}
		return sb.toString();
	}
}
