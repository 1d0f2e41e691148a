/*
 * Runs AES-CBC under a key stored by setKey or init, which must be called first, because run
 * throws IllegalStateException without a key. encrypt always encrypts and process follows
 * params.mode; both go through run. run picks PKCS5 padding or none, zero-fills unpadded plaintext
 * to whole blocks and, with params.useIv, puts the IV in front of the ciphertext or reads it from
 * there.
 */
package app.trade.packet.sessionkeys;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC over a key set once: the session encryption of the trade packets (type 172) and of
 * the login data the appointment screen sends.
 */
public class CipherEngine {
    public static final int BLOCK = 16;
    public byte[] key;

    public void setKey(int keyMode, byte[] key) {
        int n = key == null ? 0 : key.length;
        // When keyMode is above 0 the key must be exactly that many bytes; otherwise 16, 24 or 32
        // are accepted. A null key counts as length 0 and always fails.
        if (keyMode > 0 ? n != keyMode : n != 16 && n != 24 && n != 32) {
            throw new IllegalArgumentException("bad key length " + n);
        }
        this.key = key.clone();
    }

    public void init(CipherParams params, byte[] key) {
        setKey(params.keyMode, key);
    }

    public byte[] encrypt(CipherParams params, byte[] iv, byte[] data) throws GeneralSecurityException {
        return run(true, params, iv, data);
    }

    /** Encrypts or decrypts as params.mode says. */
    public byte[] process(CipherParams params, byte[] iv, byte[] data) throws GeneralSecurityException {
        return run(params.mode == 1, params, iv, data);
    }

    public byte[] run(boolean encrypt, CipherParams params, byte[] iv, byte[] data) throws GeneralSecurityException {
        if (key == null) {
            throw new IllegalStateException("no key");
        }
        if (params.useIv && !encrypt) {
            iv = Arrays.copyOf(data, BLOCK);
            data = Arrays.copyOfRange(data, BLOCK, data.length);
        }
        // No IV means 16 zero bytes; a longer IV is cut to 16 and a shorter one is zero-filled.
        byte[] ivBlock = iv == null ? new byte[BLOCK] : Arrays.copyOf(iv, BLOCK);
        if (encrypt && !params.usePadding && data.length % BLOCK != 0) {
            // For example, 20 bytes grow to (20 / 16 + 1) * 16 = 32, with the last 12 bytes zero.
            data = Arrays.copyOf(data, (data.length / BLOCK + 1) * BLOCK);
        }
        Cipher cipher = Cipher.getInstance(params.usePadding ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivBlock));
        byte[] out = cipher.doFinal(data);
        if (params.useIv && encrypt) {
            byte[] withIv = Arrays.copyOf(ivBlock, BLOCK + out.length);
            System.arraycopy(out, 0, withIv, BLOCK, out.length);
            return withIv;
        }
        return out;
    }
}
