package app.codec;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * The public entry point is final and hands off to the subclass factory method. Subclasses choose
 * how factories are made but cannot replace the entry point.
 */
abstract class CertificateFactoryProvider {
	/**
	 * Gets a certificate factory.
	 *
	 * @param identification Certificate type.
	 * @return An instance of java.security.cert.CertificateFactory.
	 * @throws java.security.cert.CertificateException    On CertificateException.
	 * @throws java.security.NoSuchProviderException On NoSuchProviderException.
	 */
	public final CertificateFactory getCertificateFactory(String identification)
			throws CertificateException, NoSuchProviderException {
		// Nothing is cached here; every call reaches newCertificateFactory.
		return newCertificateFactory(identification);
	}

	/**
	 * Creates a certificate factory for the certificate type.
	 *
	 * @param identification Certificate type.
	 * @return An instance of java.security.cert.CertificateFactory.
	 * @throws java.security.NoSuchProviderException On NoSuchProviderException.
	 * @throws java.security.cert.CertificateException    On CertificateException.
	 */
	protected abstract CertificateFactory newCertificateFactory(String identification)
			throws CertificateException, NoSuchProviderException;
}
