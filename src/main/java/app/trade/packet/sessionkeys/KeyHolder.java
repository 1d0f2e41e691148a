package app.trade.packet.sessionkeys;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * The trade session's keys. The login flow pins the server's EC public key (verifyCert,
 * isValidKey: Base64 of the encoded point on secp256r1), makes a key pair (keyGen, keyPair) and,
 * from the server's random and salt, derives the session key: SHA-256 over the ECDH secret, the
 * random and the salt. The session key is both the AES key and the signature key of the type-172
 * packets (sessionKey, encKey, macKey; key and sharedKey name it for the screens and the login
 * flow); each packet's IV is its index (4 bytes, big-endian) followed by 12 bytes of ivKey.
 */
public class KeyHolder {
    public static final ECDomainParameters curve;

    static {
        X9ECParameters p = SECNamedCurves.getByName("secp256r1");
        curve = new ECDomainParameters(p.getCurve(), p.getG(), p.getN(), p.getH());
    }

    public static String serverPublicKey;
    public static EcdhHelper keyGen;
    public static EcdhHelper.EcdhKey keyPair;
    public static EcdhHelper.EcdhAgreement agreement;
    public static byte[] sharedKey;
    public static byte[] key;
    public static byte[] sessionKey;
    public static byte[] encKey;
    public static byte[] macKey;
    public static byte[] ivKey;

    public static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                md.update(part);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The point a key text names, or null where it is no point of the curve. */
    public static ECPoint decodePoint(String keyStr) {
        try {
            byte[] encoded = Base64.getMimeDecoder().decode(keyStr.trim());
            if (encoded.length != 33 && encoded.length != 65) {
                return null;
            }
            ECPoint p = curve.getCurve().decodePoint(encoded);
            ECFieldElement x = p.getX();
            // on the curve: y^2 = (x^2 + a) x + b
            return p.getY().square().equals(x.square().add(curve.getCurve().getA()).multiply(x).add(curve.getCurve().getB())) ? p : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isValidKey(String keyStr) {
        ECPoint point = keyStr == null ? null : decodePoint(keyStr);
        return point != null && !point.isInfinity();
    }

    /** True when the pinned certificate (PEM text) is in its validity and holds the EC public key the text names. */
    public static boolean verifyCert(String cert, String keyStr) {
        try {
            X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert.getBytes(StandardCharsets.UTF_8)));
            c.checkValidity();
            ECPoint point = decodePoint(keyStr);
            java.security.spec.ECPoint w = ((ECPublicKey) c.getPublicKey()).getW();
            return point != null && w.getAffineX().equals(point.getX().toBigInteger()) && w.getAffineY().equals(point.getY().toBigInteger());
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** The ECDH secret: the x coordinate of privateKey times the peer's point, 32 bytes. */
    public static byte[] agree(BigInteger privateKey, ECPoint peer) {
        byte[] x = peer.multiply(privateKey).getX().toBigInteger().toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(x.length, 32);
        System.arraycopy(x, x.length - n, out, 32 - n, n);
        return out;
    }

    /** Derives and keeps the session key from our key pair, the server's public key, its random and salt. */
    public static byte[] deriveKey(String serverPublicKey, byte[] serverRandom, byte[] salt) {
        byte[] k = sha256(agree(keyPair.privateKey, decodePoint(serverPublicKey)), serverRandom, salt);
        key = sessionKey = encKey = macKey = k;
        ivKey = sha256(k);
        return k;
    }

    /** The IV of packet ivIndex. */
    public static byte[] deriveKey(int ivIndex) {
        if (ivKey == null) {
            ivKey = sha256(sessionKey);
        }
        return ByteBuffer.allocate(16).putInt(ivIndex).put(ivKey, 0, 12).array();
    }

    /** Encrypts a packet body under the session key with the parameters DataPacket decrypts it with. */
    public static byte[] encryptPacket(byte[] data, int ivIndex) throws GeneralSecurityException {
        CipherParams params = new CipherParams();
        CipherEngine engine = new CipherEngine();
        engine.init(params, sessionKey);
        return engine.process(params, deriveKey(ivIndex), data);
    }
}
