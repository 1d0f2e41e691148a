package com.jalvirex.mobile.account.certificate.exception;

/**
 * Stand-in for the account SDK's ParseCertificateException (com.jalvirex.mobile.account.certificate,
 * served by no registry): the certificate to import is no X.509 certificate, or not the one for
 * the key its request was made with.
 */
public class ParseCertificateException extends Exception {
    public ParseCertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}
