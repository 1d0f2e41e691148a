/*
 * Checks server certificate chains for TLS: a non-empty chain with an auth type is first checked
 * by the platform's default X509 trust manager, then each certificate's own validity dates are
 * checked. checkServerTrusted fetches the default manager anew on each call through
 * systemTrustManager, so no state is kept between calls.
 */
package app.dns.hosts;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class ExpiryTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if ((chain != null) && (chain.length != 0) && (authType != null)
                && (authType.length() != 0)) {
            // 先由系统默认的信任管理器校验证书链
            systemTrustManager().checkServerTrusted(chain, authType);
            for (X509Certificate certificate : chain) {
                // 校验此证书是否在有效期内，过期或尚未生效便抛出异常
                certificate.checkValidity();
            }
        }
    }

    /**
     * Initializing the factory with a null KeyStore loads the platform's default trust anchors,
     * and the first X509TrustManager it yields is returned. Any lookup or init failure is rethrown
     * wrapped in CertificateException, so callers see one exception type.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager.
        throw new CertificateException("No system X509TrustManager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
