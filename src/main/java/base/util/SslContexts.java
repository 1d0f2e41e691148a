package base.util;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * The TLS context of the content download host: TLS with the platform's default key and trust
 * managers.
 */
public class SslContexts {
    public static SSLContext getSslContext() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context;
    }
}
