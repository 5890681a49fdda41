/*
 * Reads and writes an ASN.1 sequence of at most three elements: an optional algorithm identifier,
 * an octet string holding key bytes, and optional parameters. fromObject returns an existing
 * instance unchanged, wraps anything else non-null through the private parsing constructor, and
 * gives null for null. Parsing fills the three fields, and getObject rebuilds a sequence from
 * them. When the first element is an octet string, DEFAULT_ALGORITHM stands in for the algorithm,
 * and getObject leaves out any algorithm equal to it, so such input encodes back to the same
 * shape.
 */
package app.codec;

public final class KeyAlgorithmInfo extends AbstractAsn1Object
{
    private static final PairSequence2 DEFAULT_ALGORITHM = new PairSequence2(AlgorithmOids.hashAlgorithm1);

    private PairSequence2 algorithm;
    private AlgorithmIdentifierSequence parameters;
    private byte[] keyBits;

    /**
     * Returns the given object as a KeyAlgorithmInfo, or null for null.
     */
    public static KeyAlgorithmInfo fromObject(Object obj) {
        if (obj instanceof KeyAlgorithmInfo) {
            return (KeyAlgorithmInfo) obj;
        }
        if (obj != null) {
            return new KeyAlgorithmInfo(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    private KeyAlgorithmInfo(Asn1Sequence seq)
    {
        // Sequences with more than three elements are rejected before any element is read.
        if (seq.size() > 3) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        int index = 0;

        // the algorithm is optional and falls back to the default
        if (seq.getObjectAt(0) instanceof Asn1OctetString) {
            algorithm = DEFAULT_ALGORITHM;
        }
        else {
            Asn1Object tmp = seq.getObjectAt(index++).getObject();

            algorithm = PairSequence2.fromObject(tmp);
        }

        // index is 0 when the default algorithm was used and 1 otherwise, so for [algorithm,
        // octets, parameters] the key bytes come from element 1 and the parameters from element 2.
        keyBits = Asn1OctetString.getInstance(seq.getObjectAt(index++).getObject()).getOctets();

        // Any element left after the key bytes is taken as the parameters, which otherwise stay
        // null.
        if (seq.size() > index)
        {
            HasPdfObject obj = seq.getObjectAt(index);

            parameters = AlgorithmIdentifierSequence.getInstance(obj);
        }
    }

    @Override
    public final Asn1Object getObject()
    {
        ItemList v = new ItemList();

        // Leaving out an algorithm equal to the default mirrors the parser, which assumes the
        // default when the first element is an octet string.
        if (!algorithm.equals(DEFAULT_ALGORITHM)) {
            v.addItem(algorithm);
        }

        v.addItem(new DerOctetString2(keyBits).getObject());

        if (parameters != null) {
            v.addItem(parameters);
        }

        return new LengthCachingSequence(v);
    }

}
