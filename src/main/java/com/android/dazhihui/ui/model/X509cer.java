/*
 * Holds a reference certificate loaded once by setCer. setX509 accepts a candidate only if it
 * parses, is signed by that reference key and is currently valid. Its subject value found after
 * ref must also decode as UTF-16BE to text that starts with the configured prefix plus a fixed
 * suffix.
 */
package com.android.dazhihui.ui.model;

import app.format.AppConfig;

import com.android.dazhihui.util.Functions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 用于做证书认证相关的操作
 */
public class X509cer {
	public static X509Certificate x509cer;
	public static X509Certificate cer;
	public static final byte[] ref = { 0x06, 0x03, 0x55, 0x04, 0x03 };

	/**
	 * 设置证书
	 */
	public static void setCer(InputStream cerIs) {
		if (cerIs == null)
			return;
		// Only the first certificate that parses is kept. Later calls leave cer unchanged but
		// still close their stream.
		if (cer == null) {
			try {
				CertificateFactory factory = CertificateFactory
						.getInstance("X.509");
				cer = (X509Certificate) factory.generateCertificate(cerIs);
			} catch (CertificateException e) {
				Functions.logException(e);
			}
		}
		try {
			cerIs.close();
		} catch (IOException e) {
			Functions.logException(e);
		}
	}

	/**
	 * Loads the certificate, checks that it is signed by the certificate set
	 * through setCer and whether the common name of its subject starts with
	 * the expected server certificate name.
	 */
	public static boolean setX509(byte[] x509) {
		if (x509 == null || x509.length == 0)
			return false;
		InputStream x509Is = new ByteArrayInputStream(x509);
		try {
			CertificateFactory factory = CertificateFactory
					.getInstance("X.509");
			// The static x509cer is replaced on every successful parse, even when a later check
			// fails.
			x509cer = (X509Certificate) factory.generateCertificate(x509Is);
		} catch (CertificateException e) {
			Functions.logException(e);
			return false;
		}
		try {
			x509Is.close();
		} catch (IOException e) {
			Functions.logException(e);
		}
		// Returns false until setCer has stored a reference certificate.
		if (x509cer == null || cer == null)
			return false;
		try {
			x509cer.verify(cer.getPublicKey());
			x509cer.checkValidity();
		} catch (GeneralSecurityException e) {
			Functions.logException(e);
			return false;
		}
		byte[] oids = x509cer.getSubjectX500Principal().getEncoded();
		if (oids == null || oids.length == 0)
			return false;
		int index = 0;
		int position = 0;
		int length;
		// locate the common name OID and skip to its value length byte
		for (byte b : oids) {
			if (b == ref[0] && oids[index + 1] == ref[1]
					&& oids[index + 2] == ref[2] && oids[index + 3] == ref[3]
					&& oids[index + 4] == ref[4]) {
				// A match at index i sets position to i + 6, past the five ref bytes and one more
				// byte. For example, a match at 10 gives 16.
				position = index;
				position += 6;
				break;
			}
			index++;
			if (index >= oids.length) {
				index = 0;
				break;
			}
		}

		// position stays 0 when there is no match, because any match gives at least 6.
		if (position > 0) {
			length = oids[position];
			// The byte at position is the value length. With position 16 and a length of 8, bytes
			// 17 to 24 are copied and decode to four UTF-16BE characters.
			byte[] data = new byte[length];
			System.arraycopy(oids, position + 1, data, 0, length);
			try {
				String subject = new String(data, "UTF-16BE");
				return subject.indexOf(AppConfig.getCertSubjectPrefix() +"委托服务器证书") == 0;
			} catch (UnsupportedEncodingException e) {
				Functions.logException(e);
			}
		}
		return false;
	}
}
