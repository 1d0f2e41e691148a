package app.trade.packet.sessionkeys;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECPoint;

/**
 * The client's side of the ECDH exchange on KeyHolder.curve: a key pair generator, the pair it
 * made, and the agreement with the trade server's public key (KeyHolder.serverPublicKey).
 */
public class EcdhHelper {
    public final ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();

    public EcdhHelper() {
        keyPairGenerator.init(new ECKeyGenerationParameters(KeyHolder.curve, new SecureRandom()));
    }

    /** A key pair: the public point and the private number. */
    public static class EcdhKey {
        public final ECPoint point;
        public final BigInteger privateKey;

        public EcdhKey(ECPoint point, BigInteger privateKey) {
            this.point = point;
            this.privateKey = privateKey;
        }
    }

    public static class Secret {
        public final byte[] bytes;

        public Secret(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public static class EcdhAgreement {
        public final ECDomainParameters curve;
        public final EcdhKey keyPair;
        public final EcdhHelper keyGen;

        public EcdhAgreement(ECDomainParameters curve, EcdhKey keyPair, EcdhHelper keyGen) {
            this.curve = curve;
            this.keyPair = keyPair;
            this.keyGen = keyGen;
        }

        /**
         * The key confirmation sent with the public point: SHA-256 of the ECDH secret with the
         * server's public key, which the server computes from its side to see that both agree.
         */
        public Secret computeSecret() {
            return new Secret(KeyHolder.sha256(KeyHolder.agree(keyPair.privateKey, KeyHolder.decodePoint(KeyHolder.serverPublicKey))));
        }
    }
}
