/*
 * Builds lower-case hex MD5, SHA-1 and HMAC-SHA1 digests and URL-encoded strings. Each digest
 * encodes its input as UTF-8, hashes it through the Java crypto classes and formats the bytes with
 * hex.
 */
package com.tallanor.client.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and encodings used for request signing. Digests are returned as lower-case hex of the
 * UTF-8 bytes of the input.
 */
public class Encode {

	public static String md5(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return digest("MD5", data);
	}

	public static String sha1(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return digest("SHA-1", data);
	}

	/**
	 * HMAC-SHA1 of data with key, as lower-case hex.
	 */
	public static String hash_hmac(String data, String key)
			throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return hex(mac.doFinal(data.getBytes("UTF-8")));
	}

	public static String urlencode(String data) throws UnsupportedEncodingException {
		// Form encoding: spaces become '+', not "%20".
		return URLEncoder.encode(data, "UTF-8");
	}

	private static String digest(String algorithm, String data)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hex(MessageDigest.getInstance(algorithm).digest(data.getBytes("UTF-8")));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The mask reads the byte as unsigned, so -1 gives "ff" rather than "ffffffff"; %02x
			// pads, so 10 gives "0a".
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
