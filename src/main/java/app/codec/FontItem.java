/*
 * Reads and writes a small ASN.1 SEQUENCE of a required octet string and an optional second
 * element. valueOf builds one from a parsed sequence, the getters expose the parts, and getObject
 * re-encodes them in DER in the same order.
 */
package app.codec;

/**
 * ESSCertID (RFC 2634, 5.4.1): SEQUENCE { certHash OCTET STRING, issuerSerial IssuerSerial
 * OPTIONAL }, naming a signing certificate by the SHA-1 hash of its encoding.
 */
public final class FontItem extends AbstractAsn1Object {
    private final Asn1OctetString certHash;
    private final AlgorithmIdentifierSequence issuerSerial;

    private FontItem(Asn1Sequence seq) {
        // Only one or two elements are accepted; an empty or longer sequence fails before any
        // field is set.
        if (seq.size() < 1 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        this.certHash = Asn1OctetString.getInstance(seq.getObjectAt(0));
        // The second element is optional, so issuerSerial stays null for a one-element sequence
        // and getObject then writes only certHash.
        this.issuerSerial = seq.size() > 1 ? AlgorithmIdentifierSequence.getInstance(seq.getObjectAt(1)) : null;
    }

    public static FontItem valueOf(Object obj) {
        // Null and an existing instance come back as they are; anything else must convert to an
        // Asn1Sequence.
        if (obj == null || obj instanceof FontItem) {
            return (FontItem) obj;
        }
        return new FontItem(Asn1Sequence.getInstance(obj));
    }

    public byte[] getCertHash() {
        return certHash.getOctets();
    }

    /** The issuer and serial number of the certificate, or null. */
    public AlgorithmIdentifierSequence getIssuerSerial() {
        return issuerSerial;
    }

    @Override
    public Asn1Object getObject() {
        ItemList v = new ItemList();
        v.addItem(certHash);
        if (issuerSerial != null) {
            v.addItem(issuerSerial);
        }
        return new DerSequence(v);
    }
}
