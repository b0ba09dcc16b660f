/*
 * Produces lowercase hex MD5 digests, and request signatures made from a secret, an endpoint and a
 * timestamp joined by underscores.
 */
package com.zalriro.utils;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	public static String getMd5Hash(String input) {
		String md5 = null;
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// under different default charsets.
			digest.update(input.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			BigInteger bigInt = new BigInteger(1, messageDigest);
			md5 = bigInt.toString(16);
			// BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints as
			// 31 hex characters and is padded back to 32.
			while (md5.length() < 32)
				md5 = "0" + md5;
		} catch (NoSuchAlgorithmException e) {
			Log.e("MD5", e.getMessage());
		}
		// Null when MD5 is unavailable; getSignature returns that null as is.
		return md5;
	}

	public static final String getSignature(String endpoint, String timestamp) {
		String signature = null;
		try {
			String secretKey = "YOUR_SIGNATURE_SECRET";
			StringBuffer requestString = new StringBuffer();
			requestString.append(secretKey);
			requestString.append("_");
			requestString.append(endpoint);
			requestString.append("_");
			requestString.append(timestamp);
			signature = MD5Util.getMd5Hash(requestString.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}
}
