/*
 * Holds a process-wide AES session key for order connections together with its RSA-encrypted form.
 * buildAESKey generates the key, keeps the server's modulus and exponent, and encrypts the key
 * with them. All four getters return null before buildAESKey is first called.
 */
package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.util.RSAUtil;

import java.security.SecureRandom;

public class COrderSocketHelper
{
    public static COrderSocketHelper sInstance;
    public String                    mTradeServerAddr;
    public byte[]                    mAESKeyBytes;
    public String                    mAESKey;
    public String                    exponent;
    public String                    modulus;


    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static COrderSocketHelper getInstance()
    {
        if(null == sInstance){
            sInstance = new COrderSocketHelper();
        }
        return sInstance;
    }

    /**
     * Builds a 32-character key: the prefix TD followed by 30 decimal digits, each drawn
     * independently from SecureRandom.
     */
    private String get32UUID()
    {
        StringBuffer buffer = new StringBuffer();
        SecureRandom rd = new SecureRandom(); // 创建一个随机数生成器
        for (int i = 0; i < 30; i++)
        {
            int sj = rd.nextInt(10);
            buffer.append(sj);
        }
        return "TD" + buffer.toString();
    }

    /**
     * 生成和加密AES Key
     */
    public void buildAESKey(String modulus, String exponent) throws Exception{
        mAESKey = get32UUID();
        this.modulus = modulus;
        this.exponent = exponent;
        // Encrypts the plaintext key with the server's RSA public key and PKCS#1 padding. mAESKey
        // keeps the plaintext, and getRSAEncryAESKEY returns these bytes.
        mAESKeyBytes = RSAUtil.encryptByPublicKey(modulus, exponent, mAESKey, "RSA/ECB/PKCS1Padding");
    }

    /**
     * 获取AES Key
     */
    public String getAESKey()
    {
        return mAESKey;
    }


    /**
     * 获取Exponent
     */
    public String getExponent()
    {
        return exponent;
    }

    /**
     * 获取Modulus
     */
    public String getModulus()
    {
        return modulus;
    }

    /**
     * 获取进行RSA加密后的AES key,Byte数组类型
     */
    public byte[] getRSAEncryAESKEY()
    {
        return mAESKeyBytes;
    }

}
