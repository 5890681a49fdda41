/*
 * Re-parses the holder's encoded bytes with the standard X.509 CertificateFactory.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Turns a certificate holder into the JCA's X.509 certificate.
 */
public final class TokenEncoder {

    public final X509Certificate encode(TimeStampToken holder) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // The X.509 factory yields X509Certificate objects, so the cast holds.
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
    }
}
