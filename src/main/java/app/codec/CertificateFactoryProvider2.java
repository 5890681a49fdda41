/*
 * Creates certificate factories through the platform's CertificateFactory.getInstance for the
 * requested type, which throws CertificateException when no installed provider supports it.
 */
package app.codec;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

final class CertificateFactoryProvider2
        extends CertificateFactoryProvider
{

    @Override
    protected final CertificateFactory newCertificateFactory(String type)
            throws CertificateException
    {
        return CertificateFactory.getInstance(type);
    }

}
