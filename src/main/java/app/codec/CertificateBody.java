/*
 * Unpacks an ASN.1 sequence into the fields of a certificate body by position. An optional leading
 * [0]-tagged version moves every later index up by one, six required fields follow, and any
 * elements after them are scanned for [3] extensions. getInstance returns null or an existing
 * instance as it is, and parses anything else through Asn1Sequence.getInstance. The parsed
 * sequence is kept and returned by getObject.
 */
package app.codec;

/**
 * X.509 TBSCertificate: [0] version (default v1), serialNumber, signature algorithm, issuer,
 * validity, subject, subjectPublicKeyInfo, then the optional [1]/[2] unique ids and [3] extensions.
 */
public final class CertificateBody extends AbstractAsn1Object {
    final Asn1Sequence sequence;
    final Asn1Integer version;
    final Asn1Integer serialNumber;
    final PairSequence2 signature;
    final DistinguishedName issuer;
    final ValidityPeriod validity;
    final DistinguishedName subject;
    final TokenContent subjectPublicKeyInfo;
    final PoolSnapshot extensions;

    private CertificateBody(Asn1Sequence seq) {
        this.sequence = seq;
        int index = 0;
        // A tagged element in first place can only be the version, since the serial number is an
        // untagged INTEGER; any tag other than 0 is rejected.
        if (seq.getObjectAt(0) instanceof Asn1TaggedObject) {
            Asn1TaggedObject tagged = (Asn1TaggedObject) seq.getObjectAt(0);
            if (tagged.getTagNo() != 0) {
                throw new IllegalArgumentException("version must be tagged [0]");
            }
            this.version = Asn1Integer.getInstance(tagged.getBaseObject());
            index++;
        } else {
            // An absent version means v1, whose encoded value is 0.
            this.version = new Asn1Integer(0L);
        }
        // Checked after the version, so the count includes it: with a version present, at least
        // seven elements are needed.
        if (seq.size() < index + 6) {
            throw new IllegalArgumentException("sequence wrong size for a certificate body");
        }
        this.serialNumber = Asn1Integer.getInstance(seq.getObjectAt(index));
        this.signature = PairSequence2.fromObject(seq.getObjectAt(index + 1));
        this.issuer = DistinguishedName.getInstance(seq.getObjectAt(index + 2));
        this.validity = ValidityPeriod.getInstance(seq.getObjectAt(index + 3));
        this.subject = DistinguishedName.getInstance(seq.getObjectAt(index + 4));
        this.subjectPublicKeyInfo = TokenContent.getInstance(seq.getObjectAt(index + 5));
        PoolSnapshot ext = null;
        // Each trailing element is cast to a tagged object; [1] and [2] are passed over, only tag
        // 3 is kept, and if several elements carry tag 3 the last one wins.
        for (int i = index + 6; i < seq.size(); i++) {
            Asn1TaggedObject tagged = (Asn1TaggedObject) seq.getObjectAt(i).getObject();
            if (tagged.getTagNo() == 3) {
                ext = PoolSnapshot.getInstance(Asn1Sequence.getInstance(tagged, true));
            }
        }
        this.extensions = ext;
    }

    public static CertificateBody getInstance(Object obj) {
        if (obj == null || obj instanceof CertificateBody) {
            return (CertificateBody) obj;
        }
        return new CertificateBody(Asn1Sequence.getInstance(obj));
    }

    public ValidityPeriod getValidity() {
        return validity;
    }

    public DistinguishedName getSubject() {
        return subject;
    }

    public TokenContent getSubjectPublicKeyInfo() {
        return subjectPublicKeyInfo;
    }

    /** The extensions, or null when there are none. */
    public PoolSnapshot getExtensions() {
        return extensions;
    }

    @Override
    public Asn1Object getObject() {
        return sequence;
    }
}
