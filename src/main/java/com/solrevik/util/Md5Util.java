/*
 * Computes an MD5 digest of a string and returns it as 32 uppercase hex characters.
 */
package com.solrevik.util;

import java.security.MessageDigest;

public class Md5Util {
	
	/**
	 * 32位大写的 MD5摘要
	 * 
	 * @param key
	 *            源字串
	 */
	public static final String md5(final String key) {
		char md5String[] = null;
		try {
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'A', 'B', 'C', 'D', 'E', 'F' };
			// Uses the platform default charset. A null key or any other failure prints the
			// exception and returns null.
			byte[] btInput = key.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			md5String = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte becomes two hex digits, high nibble first: byte 0xAB gives A then B.
				md5String[k++] = hexDigits[byte0 >>> 4 & 0xF];
				md5String[k++] = hexDigits[byte0 & 0xF];
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new String(md5String);
	}

}
