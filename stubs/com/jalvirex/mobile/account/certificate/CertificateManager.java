package com.jalvirex.mobile.account.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.jalvirex.mobile.account.certificate.exception.CertificateNullException;
import com.jalvirex.mobile.account.certificate.exception.ParseCertificateException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;

/**
 * Stand-in for the account SDK's CertificateManager (com.jalvirex.mobile.account.certificate, served
 * by no registry): the user's digital certificate for account opening. createP10 makes an RSA key
 * pair and returns its PKCS#10 request (Base64 DER, signed SHA1withRSA, subject CN=userId) while the
 * private key waits in the app's files; importCert takes the certificate the server issued for that
 * request (PEM or Base64 DER), checks it belongs to the waiting key and keeps both in a PKCS#12
 * keystore under the user's id; getCertificateInfo reads it back, null when the user has none.
 * The SDK checks the licence it is given (the LICENSE setting); this stand-in can verify none, so, as a
 * licence check that fails, it refuses each: no request is made, no certificate imported or found.
 */
public class CertificateManager {

    public static final String STORE_FILE = "certificate.p12";

    public final Context context;
    public final String license;

    public CertificateManager(Context context, String license) {
        this.context = context.getApplicationContext();
        this.license = license;
    }

    public static CertificateManager getInstance(Context context, String license) {
        return new CertificateManager(context, license);
    }

    public static File directory(Context context) {
        File dir = new File(context.getFilesDir(), "certificate");
        dir.mkdirs();
        return dir;
    }

    public static File pendingKeyFile(Context context, String userId) {
        return new File(directory(context), userId + ".key");
    }

    /** The user's certificate, or null when the keystore holds none for userId (or can't be read with password). */
    public X509Certificate getCertificateInfo(Context context, String userId, String password) {
        if (!licensed()) {
            return null;
        }
        try {
            KeyStore store = loadStore(context, password);
            Certificate cert = store.getCertificate(userId);
            return cert instanceof X509Certificate ? (X509Certificate) cert : null;
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    /** A new key pair's certification request for userId (extra, when given, is added to the subject as OU). */
    public String createP10(Context context, String userId, String extra, int keySize)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
        if (!licensed()) {
            throw new InvalidKeyException("the SDK's licence is refused");
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keySize);
        KeyPair pair = generator.generateKeyPair();
        String subject = "CN=" + userId + (TextUtils.isEmpty(extra) ? "" : ", OU=" + extra);
        PKCS10CertificationRequest request = new PKCS10CertificationRequest("SHA1withRSA",
                new X500Principal(subject), pair.getPublic(), null, pair.getPrivate(), null);
        try {
            write(pendingKeyFile(context, userId), pair.getPrivate().getEncoded());
        } catch (IOException e) {
            throw new InvalidKeyException("the key could not be kept", e);
        }
        return Base64.encodeToString(request.getEncoded(), Base64.NO_WRAP);
    }

    /** Stores the issued certificate with the key its request was made with. */
    public void importCert(Context context, String userId, String content, String password)
            throws ParseCertificateException, CertificateNullException, KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException {
        if (!licensed()) {
            throw new KeyStoreException("the SDK's licence is refused");
        }
        if (TextUtils.isEmpty(content)) {
            throw new CertificateNullException("no certificate for " + userId);
        }
        File keyFile = pendingKeyFile(context, userId);
        if (!keyFile.exists()) {
            throw new CertificateNullException("no certificate request waits for " + userId);
        }
        X509Certificate cert;
        PrivateKey key;
        try {
            String body = content.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").replaceAll("\\s", "");
            cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(body, Base64.DEFAULT)));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(read(keyFile)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ParseCertificateException("not a certificate for " + userId, e);
        }
        if (!matches(cert, key)) {
            throw new ParseCertificateException("the certificate is not for the key of " + userId, null);
        }
        KeyStore store = loadStore(context, password);
        store.setKeyEntry(userId, key, password.toCharArray(), new Certificate[]{cert});
        try (OutputStream out = new FileOutputStream(new File(directory(context), STORE_FILE))) {
            store.store(out, password.toCharArray());
        }
        keyFile.delete();
    }

    /** The licence check: the stand-in verifies no licence, so it always refuses. */
    public boolean licensed() {
        return false;
    }

    /** The certificate's public key is the private key's pair (same RSA modulus). */
    public static boolean matches(X509Certificate cert, PrivateKey key) {
        return cert.getPublicKey() instanceof java.security.interfaces.RSAPublicKey
                && key instanceof java.security.interfaces.RSAKey
                && ((java.security.interfaces.RSAPublicKey) cert.getPublicKey()).getModulus()
                        .equals(((java.security.interfaces.RSAKey) key).getModulus());
    }

    public static KeyStore loadStore(Context context, String password)
            throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        File file = new File(directory(context), STORE_FILE);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, password.toCharArray());
            }
        } else {
            store.load(null, password.toCharArray());
        }
        return store;
    }

    public static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        }
    }
}
