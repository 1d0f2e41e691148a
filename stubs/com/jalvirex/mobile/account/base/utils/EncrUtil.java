package com.jalvirex.mobile.account.base.utils;

import com.jalvirex.mobile.account.certificate.util.SecurityHelper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account SDK's EncrUtil (com.jalvirex.mobile.account.base.utils, served by no
 * registry): encrypts a text with the key the page gives, with the SDK's own cipher (Blowfish, as
 * its certificate helpers use), as lower-case hex; null when the key is no Blowfish key (4 to 56
 * bytes).
 */
public class EncrUtil {

    public static String encode(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance(SecurityHelper.ALGORITM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), SecurityHelper.ALGORITM));
            return SecurityHelper.bytesToHex(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
