/*
 * Wraps a three-element ASN.1 sequence as a certificate. The constructor decodes the body, an
 * algorithm pair and a byte value from positions 0, 1 and 2. The getters for version, serial
 * number, signature, issuer and validity all read from the decoded body rather than from the outer
 * sequence.
 */
package app.codec;

public final class Certificate2 extends AbstractAsn1Object {
    Asn1Sequence sequence;
    CertificateBody tbsCertificate;
    PairSequence2 signature;

    ByteArrayValue publicKeyInfo;

    private Certificate2(Asn1Sequence sequence) {
        this.sequence = sequence;

        // Any size other than 3 is rejected before any element is decoded.
        if (sequence.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }

        this.tbsCertificate = CertificateBody.getInstance(sequence.getObjectAt(0));

        // Stored from element 1 of the outer sequence. getSignature below does not read this
        // field; it returns the body's signature instead.
        this.signature = PairSequence2.fromObject(sequence.getObjectAt(1));

        this.publicKeyInfo = ByteArrayValue.getInstance(sequence.getObjectAt(2));
    }

    public static Certificate2 fromObject(Object obj) {
        // An existing Certificate2 is returned as is, null gives null, and anything else is
        // converted to a sequence first.
        if (obj instanceof Certificate2) {
            return (Certificate2) obj;
        }
        if (obj != null) {
            return new Certificate2(Asn1Sequence.getInstance(obj));
        }
        return null;
    }


    @Override
    public final Asn1Object getObject() {
        // Returns the sequence that was parsed, not one rebuilt from the decoded fields.
        return sequence;
    }

    public final Asn1Integer getVersion() {
        return tbsCertificate.version;
    }

    public final Asn1Integer getSerialNumber() {
        return tbsCertificate.serialNumber;
    }

    public final PairSequence2 getSignature() {
        return tbsCertificate.signature;
    }

    public final DistinguishedName getIssuer() {
        return tbsCertificate.issuer;
    }

    public final ValidityPeriod getValidity() {
        return tbsCertificate.validity;
    }

    public final CertificateBody getTbsCertificate() {
        return tbsCertificate;
    }
}
