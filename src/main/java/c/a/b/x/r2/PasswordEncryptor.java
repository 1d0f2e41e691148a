package c.a.b.x.r2;

import android.content.Context;
import android.util.Base64;

import app.format.AppConfig;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the user's password for the quote server's scan login: RSA (PKCS#1) under the public
 * key of the "password_public_key" setting (X.509, Base64). Without that key it refuses.
 */
public final class PasswordEncryptor {
    public final Context context;

    public PasswordEncryptor(Context context) {
        this.context = context;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        String key = AppConfig.setting("password_public_key", null);
        if (key == null) {
            throw new GeneralSecurityException("no password public key set");
        }
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
