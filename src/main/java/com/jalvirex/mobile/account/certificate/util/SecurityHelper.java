/*
 * Provides lowercase hex encoding of bytes and Blowfish decryption under a constant key, both as
 * static methods with no shared state.
 */
package com.jalvirex.mobile.account.certificate.util;

import app.trade.args.CommonHelper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityHelper {

	public SecurityHelper() {
		super();
	}

	/**
	 * Each byte becomes two hex digits: values under 0x10 take the branch that adds a leading "0",
	 * so 0x05 gives "05".
	 */
	public static String bytesToHex(byte[] b) {
		if (b == null) {
			return null;
		}
		String hex = "";
		for (int i = 0; i < b.length; i++) {
			if ((b[i] & 0xff) < 0x10) {
				hex = CommonHelper.buildTwoTexts(hex, "0").append(Integer.toHexString(b[i] & 0xFF)).toString();
			} else {
				hex = CommonHelper.newBuilder(hex).append(Integer.toHexString(b[i] & 0xFF)).toString();
			}
		}
		return hex;
	}

	public static final String KEY = "com.jalvirex.certificate.android";

	public static final String ALGORITM = "Blowfish";

	/**
	 * The result decodes with the default charset; malformed ciphertext fails in doFinal.
	 */
	public static String decrypt(byte[] input) throws GeneralSecurityException {
		SecretKeySpec spec = new SecretKeySpec(KEY.getBytes(), ALGORITM);
		Cipher cipher = Cipher.getInstance(ALGORITM);
		cipher.init(Cipher.DECRYPT_MODE, spec);
		byte[] results = cipher.doFinal(input);
		return new String(results);
	}
}
