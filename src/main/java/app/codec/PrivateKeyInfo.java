/*
 * Reads and rebuilds an ASN.1 private-key record. The constructor walks a sequence in fixed order,
 * and getObject writes the same fields back in that order.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class PrivateKeyInfo
        extends AbstractAsn1Object {
    private PairSequence2 algorithm;
    private Asn1OctetString privateKeyData;
    private Asn1Set attributes;

    /**
     * Expects the version integer, the algorithm, the key octets, then an optional tagged
     * attribute set. A version other than 0 throws IllegalArgumentException, and a shorter
     * sequence fails in nextElement.
     */
    public PrivateKeyInfo(Asn1Sequence seq) {


        Enumeration e = seq.getObjects();
        int version = ((Asn1Integer) e.nextElement()).getValue()
                .intValue();
        if (version != 0)
            throw new IllegalArgumentException("wrong version for private key info");

        algorithm = PairSequence2.fromObject(e.nextElement());
        privateKeyData = Asn1OctetString.getInstance(e.nextElement());

        if (e.hasMoreElements()) {
            attributes = Asn1Set.fromTagged((Asn1TaggedObject) e
                    .nextElement());
        }
    }

    @Override
    public final Asn1Object getObject() {


        ItemList v = new ItemList();

        // Always writes version 0, the only value the constructor accepts. Attributes are written
        // only when the input had them.
        v.addItem(new Asn1Integer(0L));
        v.addItem(algorithm);
        v.addItem(privateKeyData);

        if (attributes != null) {
            v.addItem(new GlyphEntry(false, 0, attributes));
        }

        return new LengthCachingSequence(v);
    }

    public final PairSequence2 getAlgorithm() {


        return algorithm;
    }

    public final HasPdfObject getPrivateKey()
            throws IOException {

        // Parses the stored octets as a further ASN.1 object instead of returning the raw bytes.
        return Asn1Object.fromBytes(privateKeyData.getOctets());
    }

}
