/*
 * Builds a certificate object from encoded bytes and exposes its serial number, validity, subject,
 * public key info and encoding by reading through it. Equality and hash code come only from that
 * core object. Both fields are transient, so Java serialization does not store them.
 */
package app.codec;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

public final class TimeStampToken implements Serializable {

    private transient Certificate2 core;

    private transient PoolSnapshot extensions;

    public TimeStampToken(byte[] token) throws IOException {
        this(parseToken(token));
    }

    /**
     * IllegalArgumentException and ClassCastException raised during parsing are rethrown as
     * WrappedIOException, with the cause kept and a malformed data message.
     */
    private static Certificate2 parseToken(byte[] token) throws IOException {
        try {
            return Certificate2.fromObject(ContentReader.parse(token));
        } catch (IllegalArgumentException ex) {
            throw new WrappedIOException("malformed data: " + ex.getMessage(), ex);
        } catch (ClassCastException ex) {
            throw new WrappedIOException("malformed data: " + ex.getMessage(), ex);
        }
    }

    public final Date getNotBefore() {
        // Reads through the same validity object that getValidity returns.
        return core.getValidity().getNotBefore().getDate();
    }

    public final BigInteger getSerialNumber() {
        return core.getSerialNumber().getValue();
    }

    public final ValidityPeriod getValidity() {
        return core.getValidity();
    }

    public final TokenContent getSubjectPublicKeyInfo() {
        return core.getTbsCertificate().getSubjectPublicKeyInfo();
    }

    public final Certificate2 getCore() {
        return core;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The instanceof test also rejects null before core is compared.
        if (!(o instanceof TimeStampToken)) {
            return false;
        }
        TimeStampToken other = (TimeStampToken) o;
        // Two tokens are equal exactly when their core objects are equal, which agrees with
        // hashCode.
        return core.equals(other.core);
    }

    public final byte[] getEncoded() throws IOException {
        return core.getEncoded();
    }

    @Override
    public final int hashCode() {
        return core.hashCode();
    }

    public final DistinguishedName getSubject() {
        return core.getTbsCertificate().getSubject();
    }

    /**
     * extensions is taken from the TBS part at construction and is never refreshed afterwards.
     */
    private TimeStampToken(Certificate2 certificate) {
        core = certificate;
        // Requires the TBS part to be present, because its extensions are read immediately.
        extensions = certificate.getTbsCertificate().getExtensions();
    }
}
