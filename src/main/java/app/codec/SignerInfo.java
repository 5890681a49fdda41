/*
 * Models CMS SignerInfo in both directions. The public constructor sets the version from the form
 * of the signer identifier; the sequence constructor reads the fields in encoded order and detects
 * the optional [0] and [1] attribute sets by position and tagging. getObject writes everything
 * back as a DER sequence, with those sets as implicit tags.
 */
package app.codec;

import java.util.Enumeration;

/**
 * CMS SignerInfo (RFC 5652, 5.3): version, signer identifier, digest algorithm, [0] signed
 * attributes, signature algorithm, signature value, [1] unsigned attributes.
 */
public final class SignerInfo extends AbstractAsn1Object {
    private final Asn1Integer version;
    private final DirectObjectWrapper sid;
    private final PairSequence2 digestAlgorithm;
    private final Asn1Set signedAttributes;
    private final PairSequence2 signatureAlgorithm;
    private final Asn1OctetString signature;
    private final Asn1Set unsignedAttributes;

    public SignerInfo(DirectObjectWrapper sid, PairSequence2 digestAlgorithm, Asn1Set signedAttributes,
            PairSequence2 signatureAlgorithm, Asn1OctetString signature, Asn1Set unsignedAttributes) {
        // version 3 when the signer is named by subject key identifier, 1 for issuer and serial
        this.version = new Asn1Integer(sid.isTagged() ? 3 : 1);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttributes = signedAttributes;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttributes = unsignedAttributes;
    }

    private SignerInfo(Asn1Sequence seq) {
        Enumeration e = seq.getObjects();
        // When parsing, the version is taken from the encoding, not recomputed from sid.
        this.version = Asn1Integer.getInstance(e.nextElement());
        // The identifier is kept as whatever object comes second, without any check.
        this.sid = new DirectObjectWrapper(((HasPdfObject) e.nextElement()).getObject());
        this.digestAlgorithm = PairSequence2.fromObject(e.nextElement());
        Object next = e.nextElement();
        // A tagged element right after the digest algorithm is the signed attributes; otherwise
        // that element is already the signature algorithm.
        if (next instanceof Asn1TaggedObject) {
            this.signedAttributes = Asn1Set.fromTagged((Asn1TaggedObject) next);
            next = e.nextElement();
        } else {
            this.signedAttributes = null;
        }
        this.signatureAlgorithm = PairSequence2.fromObject(next);
        this.signature = Asn1OctetString.getInstance(e.nextElement());
        // Anything after the signature must be tagged; an untagged trailing element throws
        // ClassCastException, and elements after this one are ignored.
        this.unsignedAttributes = e.hasMoreElements() ? Asn1Set.fromTagged((Asn1TaggedObject) e.nextElement()) : null;
    }

    public static SignerInfo valueOf(Object obj) {
        // null yields null and an existing instance is returned as is; other input is parsed as a
        // sequence.
        if (obj == null || obj instanceof SignerInfo) {
            return (SignerInfo) obj;
        }
        return new SignerInfo(Asn1Sequence.getInstance(obj));
    }

    public Asn1Integer getVersion() {
        return version;
    }

    /** The signer identifier: issuer and serial number, or [0] subject key identifier. */
    public DirectObjectWrapper getWrapper() {
        return sid;
    }

    /** The digest algorithm. */
    public PairSequence2 getResourceDict() {
        return digestAlgorithm;
    }

    /** The signed attributes, or null. */
    public Asn1Set getFunctions() {
        return signedAttributes;
    }

    /** The signature algorithm. */
    public PairSequence2 getMaskDict() {
        return signatureAlgorithm;
    }

    /** The signature value. */
    public Asn1OctetString getSource() {
        return signature;
    }

    /** The unsigned attributes, or null. */
    public Asn1Set getFilterSpec() {
        return unsignedAttributes;
    }

    @Override
    public Asn1Object getObject() {
        ItemList v = new ItemList();
        v.addItem(version);
        v.addItem(sid);
        v.addItem(digestAlgorithm);
        // The optional sets are written only when present, as implicit [0] and [1], in the same
        // positions the parser expects them.
        if (signedAttributes != null) {
            v.addItem(new GlyphEntry(false, 0, signedAttributes));
        }
        v.addItem(signatureAlgorithm);
        v.addItem(signature);
        if (unsignedAttributes != null) {
            v.addItem(new GlyphEntry(false, 1, unsignedAttributes));
        }
        return new DerSequence(v);
    }
}
