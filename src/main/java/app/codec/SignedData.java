/*
 * Models CMS SignedData in both directions. The public constructor derives the version from the
 * content type and the signer infos; the sequence constructor reads the fields in encoded order
 * and recognizes certificates and CRLs by tags [0] and [1]. getObject writes everything back as a
 * DER sequence, with the optional sets as implicit tags.
 */
package app.codec;

import java.util.Enumeration;

/**
 * CMS SignedData (RFC 5652, 5.1): version, digest algorithms, encapsulated content, [0]
 * certificates, [1] CRLs, signer infos.
 */
public final class SignedData extends AbstractAsn1Object {
    private final Asn1Integer version;
    private final Asn1Set digestAlgorithms;
    private final OptionalElement contentInfo;
    private final Asn1Set certificates;
    private final Asn1Set crls;
    private final Asn1Set signerInfos;

    public SignedData(Asn1Set digestAlgorithms, OptionalElement contentInfo, Asn1Set certificates, Asn1Set crls,
            Asn1Set signerInfos) {
        this.version = new Asn1Integer(calculateVersion(contentInfo.getIdentifier(), signerInfos));
        this.digestAlgorithms = digestAlgorithms;
        this.contentInfo = contentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    private SignedData(Asn1Sequence seq) {
        Enumeration e = seq.getObjects();
        // The first three elements are required in this order; a shorter sequence fails in
        // nextElement.
        this.version = Asn1Integer.getInstance(e.nextElement());
        this.digestAlgorithms = Asn1Set.fromObject(e.nextElement());
        this.contentInfo = OptionalElement.getInstance(e.nextElement());
        Asn1Set certs = null;
        Asn1Set revocations = null;
        Asn1Set infos = null;
        // Remaining elements: tagged [0] and [1] are the optional certificate and CRL sets, and
        // any other tag throws; an untagged element is taken as the signer infos, a later one
        // replacing an earlier one.
        while (e.hasMoreElements()) {
            Asn1Object o = ((HasPdfObject) e.nextElement()).getObject();
            if (o instanceof Asn1TaggedObject) {
                Asn1TaggedObject tagged = (Asn1TaggedObject) o;
                if (tagged.getTagNo() == 0) {
                    certs = Asn1Set.fromTagged(tagged);
                } else if (tagged.getTagNo() == 1) {
                    revocations = Asn1Set.fromTagged(tagged);
                } else {
                    throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
                }
            } else {
                infos = Asn1Set.fromObject(o);
            }
        }
        this.certificates = certs;
        this.crls = revocations;
        this.signerInfos = infos;
    }

    /** Version 1 for id-data content signed by issuer-and-serial signers, otherwise 3. */
    private static int calculateVersion(Version contentType, Asn1Set signerInfos) {
        // Example: any content type other than AccessOids.ACCESS_METHOD_OID gives 3 at once; with
        // that type, signers of versions 1 and 3 give 3, while all signers at version 1 give 1.
        if (!AccessOids.ACCESS_METHOD_OID.equals(contentType)) {
            return 3;
        }
        for (int i = 0; i != signerInfos.size(); i++) {
            // Each entry is converted with SignerInfo.valueOf, so raw sequences are parsed here.
            if (SignerInfo.valueOf(signerInfos.getObjectAt(i)).getVersion().getValue().intValue() == 3) {
                return 3;
            }
        }
        return 1;
    }

    public static SignedData getInstance(Object obj) {
        // null yields null and an existing instance is returned as is; anything else must convert
        // to a sequence.
        if (obj == null || obj instanceof SignedData) {
            return (SignedData) obj;
        }
        return new SignedData(Asn1Sequence.getInstance(obj));
    }

    public Asn1Integer getVersion() {
        return version;
    }

    public Asn1Set getDigestAlgorithms() {
        return digestAlgorithms;
    }

    /** The encapsulated content: its type and, unless detached, the content. */
    public OptionalElement getEncapsulatedContent() {
        return contentInfo;
    }

    /** The certificates, or null. */
    public Asn1Set getCertificates() {
        return certificates;
    }

    /** The signer infos. */
    public Asn1Set getEntries() {
        return signerInfos;
    }

    @Override
    public Asn1Object getObject() {
        ItemList v = new ItemList();
        v.addItem(version);
        v.addItem(digestAlgorithms);
        v.addItem(contentInfo);
        // The optional sets are written only when present, as implicit [0] and [1], matching what
        // the parsing constructor accepts.
        if (certificates != null) {
            v.addItem(new GlyphEntry(false, 0, certificates));
        }
        if (crls != null) {
            v.addItem(new GlyphEntry(false, 1, crls));
        }
        v.addItem(signerInfos);
        return new DerSequence(v);
    }
}
