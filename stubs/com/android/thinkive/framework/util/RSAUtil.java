package com.android.thinkive.framework.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the Thinkive framework's RSAUtil (com.android.thinkive.framework, an SDK no registry
 * serves): RSA encryption with a public key given as hexadecimal modulus and exponent.
 */
public class RSAUtil {
    public static byte[] encryptByPublicKey(String modulusHex, String exponentHex, String data, String transformation) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16)));
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
