/*
 * Tests KeyHolder's ECDH session setup and the CipherEngine it relies on. Key pairs come from
 * EcdhHelper's generator. KeyHolder keeps keyPair, serverPublicKey and sessionKey in static
 * fields, so each test assigns them to act as the client or the server. The remaining tests check
 * that a packet encrypted under the session key decrypts with an IV derived from the packet index,
 * the engine's rules for key length, padding and carried IVs, and the validation of public key
 * texts and of a pinned certificate.
 */
package app.trade.packet.sessionkeys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;

public class KeyHolderTest {

    /**
     * Wraps the generated pair's public point Q and private scalar D in an EcdhKey.
     */
    private static EcdhHelper.EcdhKey newPair() {
        AsymmetricCipherKeyPair pair = new EcdhHelper().keyPairGenerator.generateKeyPair();
        return new EcdhHelper.EcdhKey(((ECPublicKeyParameters) pair.getPublic()).getQ(), ((ECPrivateKeyParameters) pair.getPrivate()).getD());
    }

    private static String text(EcdhHelper.EcdhKey key) {
        // Base64 of the encoded public point: the text form that deriveKey, isValidKey and
        // verifyCert accept.
        return Base64.getEncoder().encodeToString(key.point.getEncoded());
    }

    @Test
    public void bothSidesDeriveTheSameSessionKeyAndConfirmation() {
        EcdhHelper.EcdhKey client = newPair();
        EcdhHelper.EcdhKey server = newPair();
        byte[] random = {1, 2, 3};
        byte[] salt = "salt".getBytes();

        KeyHolder.keyPair = client;
        KeyHolder.serverPublicKey = text(server);
        // Computed from the client's side with the server's key text set in KeyHolder. Below, the
        // roles are swapped and the same bytes must come out.
        byte[] confirmation = new EcdhHelper.EcdhAgreement(KeyHolder.curve, client, null).computeSecret().bytes;
        // The random bytes and the salt are the same on both sides; only the key pair and the
        // peer's text differ.
        byte[] clientKey = KeyHolder.deriveKey(text(server), random, salt);

        KeyHolder.keyPair = server;
        KeyHolder.serverPublicKey = text(client);
        assertArrayEquals(confirmation, new EcdhHelper.EcdhAgreement(KeyHolder.curve, server, null).computeSecret().bytes);
        assertArrayEquals(clientKey, KeyHolder.deriveKey(text(client), random, salt));
        assertEquals(32, clientKey.length);
        // Changing only the salt changes the derived key, so the salt is part of the derivation.
        assertFalse(Arrays.equals(clientKey, KeyHolder.deriveKey(text(client), random, "other".getBytes())));
    }

    @Test
    public void packetEncryptedWithTheSessionKeyDecryptsAsDataPacketReadsIt() throws Exception {
        KeyHolder.keyPair = newPair();
        // Called for its side effect of setting KeyHolder.sessionKey, which the decryption below
        // uses; the returned bytes are ignored.
        KeyHolder.deriveKey(text(newPair()), new byte[]{9}, new byte[]{8});
        byte[] body = new byte[48];
        Arrays.fill(body, (byte) 7);
        // The 48-byte body fills three 16-byte blocks exactly. The 5 is the packet index that the
        // IV is derived from.
        byte[] sent = KeyHolder.encryptPacket(body, 5);
        assertFalse(Arrays.equals(Arrays.copyOf(sent, 48), body));

        CipherParams params = new CipherParams();
        params.useIv = false;
        params.mode = 0;
        CipherEngine engine = new CipherEngine();
        engine.init(params, KeyHolder.sessionKey);
        // deriveKey with an int turns a packet index into an IV. Index 5 matches the index used
        // for encryption.
        assertArrayEquals(body, engine.process(params, KeyHolder.deriveKey(5), sent));
        // another packet index gives another IV: the first block no longer decrypts to the body
        byte[] wrongIv = engine.process(params, KeyHolder.deriveKey(6), sent);
        assertFalse(Arrays.equals(Arrays.copyOf(wrongIv, 16), Arrays.copyOf(body, 16)));
    }

    @Test
    public void engineRulesForKeysPaddingAndCarriedIv() throws Exception {
        CipherEngine engine = new CipherEngine();
        try {
            // The key is 32 bytes but 16 were asked for, so setKey must throw
            // IllegalArgumentException.
            engine.setKey(16, new byte[32]);
            throw new AssertionError("a 32-byte key where 16 are asked must be refused");
        } catch (IllegalArgumentException expected) {
        }
        // Asking for length 0 accepts the 16-byte key.
        engine.setKey(0, new byte[16]);
        CipherParams params = new CipherParams();
        params.usePadding = false;
        byte[] iv = new byte[16];
        iv[0] = 4;
        byte[] out = engine.encrypt(params, iv, "abc".getBytes());
        // Without padding, three bytes are encrypted as a single 16-byte block.
        assertEquals(16, out.length);
        params.mode = 0;
        // Decryption returns "abc" followed by 13 zero bytes, since no padding was added that
        // could be stripped.
        assertArrayEquals(Arrays.copyOf("abc".getBytes(), 16), engine.process(params, iv, out));

        params.useIv = true;
        params.usePadding = true;
        byte[] withIv = engine.encrypt(params, iv, "abc".getBytes());
        // With useIv set, the IV is written as the first 16 bytes of the output.
        assertArrayEquals(iv, Arrays.copyOf(withIv, 16));
        // Because the IV travels in the data, decryption is given a null IV, and with padding on
        // only "abc" is left.
        assertArrayEquals("abc".getBytes(), engine.process(params, null, withIv));
    }

    @Test
    public void keyTextsOffTheCurveAreRefused() {
        assertTrue(KeyHolder.isValidKey(text(newPair())));
        // Four bytes are too short to encode a point.
        assertFalse(KeyHolder.isValidKey(Base64.getEncoder().encodeToString(new byte[]{4, 1, 2, 3})));
        byte[] offCurve = newPair().point.getEncoded();
        // Flipping the lowest bit of the last encoded byte changes y, so the point no longer
        // satisfies the curve equation.
        offCurve[64] ^= 1;
        assertFalse(KeyHolder.isValidKey(Base64.getEncoder().encodeToString(offCurve)));
        // A null text is refused with false instead of throwing.
        assertFalse(KeyHolder.isValidKey(null));
        assertFalse(KeyHolder.verifyCert("not a certificate", text(newPair())));
    }

    /**
     * BigInteger.toByteArray is big-endian and minimal, and may carry an extra leading sign byte.
     * Taking the last 32 bytes right-aligned drops that byte from a 33-byte array and pads a
     * 31-byte value with one leading zero.
     */
    private static byte[] fixed32(java.math.BigInteger v) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(b.length, 32);
        System.arraycopy(b, b.length - n, out, 32 - n, n);
        return out;
    }

    @Test
    public void pinnedCertificateAcceptsOnlyTheKeyItHolds() throws Exception {
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("EC");
        g.initialize(new java.security.spec.ECGenParameterSpec("secp256r1"));
        // A self-signed P-256 certificate, valid from one minute ago to one hour from now.
        java.security.KeyPair pair = g.generateKeyPair();
        org.bouncycastle.x509.X509V3CertificateGenerator gen = new org.bouncycastle.x509.X509V3CertificateGenerator();
        javax.security.auth.x500.X500Principal name = new javax.security.auth.x500.X500Principal("CN=trade");
        gen.setSerialNumber(java.math.BigInteger.ONE);
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new java.util.Date(System.currentTimeMillis() - 60000));
        gen.setNotAfter(new java.util.Date(System.currentTimeMillis() + 3600000));
        gen.setPublicKey(pair.getPublic());
        gen.setSignatureAlgorithm("SHA256withECDSA");
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(gen.generate(pair.getPrivate()).getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        java.security.spec.ECPoint w = ((java.security.interfaces.ECPublicKey) pair.getPublic()).getW();
        // The uncompressed form 0x04, then X, then Y (65 bytes), to be compared with the key the
        // certificate holds.
        byte[] point = new byte[65];
        point[0] = 4;
        System.arraycopy(fixed32(w.getAffineX()), 0, point, 1, 32);
        System.arraycopy(fixed32(w.getAffineY()), 0, point, 33, 32);

        assertTrue(KeyHolder.verifyCert(pem, Base64.getEncoder().encodeToString(point)));
        // An unrelated key must not match the certificate.
        assertFalse(KeyHolder.verifyCert(pem, text(newPair())));
    }
}
