/*
 * Builds a SnapshotList of TimeStampToken values from a raw collection. Each X509Certificate
 * element is rebuilt from its encoded bytes, and every other element is cast and added as it is.
 */
package app.codec;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CertificateCollectionStore extends SnapshotList {
    public CertificateCollectionStore(Collection certs) throws CertificateEncodingException {
        super(convertCertificates(certs));
    }

    private static Collection convertCertificates(Collection collectionCandidate)
            throws CertificateEncodingException {
        // The result keeps the input order, with one entry per element. A null element passes the
        // cast below and is stored as null. Any other type fails that cast with
        // ClassCastException.
        List result = new ArrayList(collectionCandidate.size());
        for (Object obj : collectionCandidate) {
            if (obj instanceof X509Certificate) {
                X509Certificate cert = (X509Certificate) obj;
                try {
                    result.add(new TimeStampToken(cert.getEncoded()));
                } catch (IOException ex) {
                    // Only the message text of the IOException is carried over; the exception
                    // itself is not attached as the cause.
                    throw new CertificateEncodingException("unable to read encoding: " + ex.getMessage());
                }
            } else {
                result.add((TimeStampToken) obj);
            }
        }

        return result;
    }
}
