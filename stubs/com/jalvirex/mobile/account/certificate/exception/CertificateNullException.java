package com.jalvirex.mobile.account.certificate.exception;

/**
 * Stand-in for the account SDK's CertificateNullException (com.jalvirex.mobile.account.certificate,
 * served by no registry): the certificate to import is empty, or no key waits for it.
 */
public class CertificateNullException extends Exception {
    public CertificateNullException(String message) {
        super(message);
    }
}
