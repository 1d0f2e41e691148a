package com.jalvirex.android.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Base64;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateMessagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private JSONObject send(int id, JSONObject content) throws Exception {
        return new JSONObject(MessageManager.getInstance(context).sendMessage(new AppMessage(id, content)));
    }

    private String hasCertificate() throws Exception {
        JSONObject answer = send(60000, new JSONObject().put("userId", "u1").put("mediaId", "certificate").put("type", "1"));
        return answer.getJSONArray("results").getJSONObject(0).getString("mediaId");
    }

    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static X509Certificate issue(java.security.PublicKey key, java.security.PrivateKey signer) throws Exception {
        X509V3CertificateGenerator issuer = new X509V3CertificateGenerator();
        issuer.setSerialNumber(BigInteger.ONE);
        issuer.setIssuerDN(new X500Principal("CN=test CA"));
        issuer.setSubjectDN(new X500Principal("CN=u1"));
        issuer.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        issuer.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        issuer.setPublicKey(key);
        issuer.setSignatureAlgorithm("SHA1withRSA");
        return issuer.generate(signer);
    }

    @Test
    public void theRequestMadeByMessage60003GetsItsIssuedCertificateImportedAndFound() throws Exception {
        assertEquals("", hasCertificate());

        JSONObject made = send(60003, new JSONObject().put("rodam", "r123").put("key", "k3y-0001").put("userId", "u1"))
                .getJSONArray("results").getJSONObject(0);
        assertNotNull(made.optString("code", null));
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(Base64.decode(made.getString("pkcs10"), 0));
        assertEquals(true, request.verify());

        // the server's part: a CA signs the request's key
        X509Certificate issued = issue(request.getPublicKey(), newKeys().getPrivate());

        JSONObject imported = send(60004, new JSONObject().put("userId", "u1").put("type", "1")
                .put("content", Base64.encodeToString(issued.getEncoded(), Base64.NO_WRAP)));
        assertEquals(1, imported.getInt("error_no"));
        assertEquals("certificate", hasCertificate());
    }

    @Test
    public void aCertificateForAnotherKeyIsNotImported() throws Exception {
        send(60003, new JSONObject().put("rodam", "r123").put("key", "k3y-0001").put("userId", "u1"));
        KeyPair other = newKeys();
        X509Certificate issued = issue(other.getPublic(), other.getPrivate());

        send(60004, new JSONObject().put("userId", "u1").put("type", "1")
                .put("content", Base64.encodeToString(issued.getEncoded(), Base64.NO_WRAP)));
        assertEquals("", hasCertificate());
    }
}
