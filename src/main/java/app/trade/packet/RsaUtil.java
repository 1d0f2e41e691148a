/*
 * Encrypts data with an RSA public key given as base64 X.509 text, using PKCS#1 v1.5 padding. The
 * input is cut into segments of at most SEGMENT_LENGTH bytes, each segment is encrypted
 * separately, and the cipher blocks are joined in order. encryptString returns base64 text, or
 * null on failure. encryptChunked returns raw bytes and lets exceptions propagate.
 */
package app.trade.packet;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.codec.Base64Utils;

public class RsaUtil {
    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so 117 is the most a single block can hold with a
     * 1024-bit key (128 − 11).
     */
    private static final int SEGMENT_LENGTH = 117;

    public static String encryptString(String data, String key) {
        try {
            byte[] keyBytes = Base64Utils.decode(key);
            RSAPublicKey pubRsa = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubRsa);
            byte[] srcData = data.getBytes("UTF-8");
            int dataLen = srcData.length;
            byte[] enBytes = null;
            int j = 0;
            int segNo = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // j advances by whole segments. For example, 300 bytes go as 117, 117 and 66, giving
            // three cipher blocks. Empty data skips the loop and yields the encoding of zero
            // bytes.
            while (dataLen > j) {
                if (dataLen - j > SEGMENT_LENGTH) {
                    enBytes = cipher.doFinal(srcData, j, SEGMENT_LENGTH);
                } else {
                    enBytes = cipher.doFinal(srcData, j, dataLen - j);
                }
                out.write(enBytes);
                j = (++segNo) * SEGMENT_LENGTH;
            }
            out.close();
            return Base64Utils.encode(out.toByteArray());
        } catch (InvalidKeyException | InvalidKeySpecException | NoSuchAlgorithmException
                | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | IOException e) {
            // Any key, cipher or padding failure yields null, so callers must check for it.
            return null;
        }
    }

    public static byte[] encryptChunked(byte[] data, String publicKeyStr, boolean isBase64) throws Exception {
        // 将公钥字符串转换为字节数组
        byte[] publicKeyBytes = Base64Utils.decode(publicKeyStr);
        // The key is always decoded with Base64Utils first. When isBase64 is true, Android's
        // Base64 decoding replaces that result.
        if (isBase64) {
            publicKeyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        }
        // 将公钥字节数组转换为X509EncodedKeySpec对象
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);

        // 生成公钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        // 初始化加密器
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;

        // 分段加密数据
        while (inputLen - offset > 0) {
            if (inputLen - offset > SEGMENT_LENGTH) {
                cache = cipher.doFinal(data, offset, SEGMENT_LENGTH);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is computed from the segment count, stepping by 117 each time, as in
            // encryptString.
            offset = i * SEGMENT_LENGTH;
        }

        byte[] encryptedData = out.toByteArray();
        out.close();

        return encryptedData;
    }
}
