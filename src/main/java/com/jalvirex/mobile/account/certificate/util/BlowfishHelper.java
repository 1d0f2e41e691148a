/*
 * Turns bytes into lowercase hex text and decrypts Blowfish data with a key fixed in the class;
 * the static methods are independent and hold no state.
 */
package com.jalvirex.mobile.account.certificate.util;

import app.trade.args.CommonHelper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishHelper {

    /**
     * Each byte is masked to 0-255, and values below 0x10 get a "0" first, so 0x0A gives "0a" and
     * -1 gives "ff"; null returns null.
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

    public static final String SECRET_KEY = "com.jalvirex.certificate.android";

    public static final String ALGORITHM = "Blowfish";

    /**
     * Key bytes and the plaintext both use the default charset; ciphertext with a bad length or
     * padding throws from doFinal.
     */
    public static String decrypt(byte[] input) throws GeneralSecurityException {

        SecretKeySpec spec = new SecretKeySpec(SECRET_KEY.getBytes(), ALGORITHM);

        Cipher cipher = Cipher.getInstance(ALGORITHM);

        cipher.init(Cipher.DECRYPT_MODE, spec);

        byte[] results = cipher.doFinal(input);

        return new String(results);
    }
}
