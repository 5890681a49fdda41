/*
 * Splits a two-element sequence into the algorithm and the key bits, and parses the key bits on
 * request. It rebuilds the same two-element DER sequence for encoding.
 */
package app.codec;

import java.io.IOException;

/**
 * X.509 SubjectPublicKeyInfo: SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT
 * STRING }; for the usual algorithms the bit string holds a DER-encoded key.
 */
public final class TokenContent extends AbstractAsn1Object {
    private final PairSequence2 algorithm;
    private final ByteArrayValue keyData;

    private TokenContent(Asn1Sequence seq) {
        // Any other element count is rejected before either element is read.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        this.algorithm = PairSequence2.fromObject(seq.getObjectAt(0));
        this.keyData = ByteArrayValue.getInstance(seq.getObjectAt(1));
    }

    public static TokenContent getInstance(Object obj) {
        // null gives null, and an existing instance is returned unchanged; anything else goes
        // through Asn1Sequence.getInstance.
        if (obj == null || obj instanceof TokenContent) {
            return (TokenContent) obj;
        }
        return new TokenContent(Asn1Sequence.getInstance(obj));
    }

    /** The key's algorithm and parameters. */
    public PairSequence2 getHeader() {
        return algorithm;
    }

    /** The key bits. */
    public ByteArrayValue getKeyData() {
        return keyData;
    }

    /** The key bits read as a DER value. */
    public Asn1Object getBody() throws IOException {
        return Asn1Object.fromBytes(keyData.getBytes());
    }

    @Override
    public Asn1Object getObject() {
        // Same order as parsed: the algorithm first, then the key bits.
        ItemList v = new ItemList();
        v.addItem(algorithm);
        v.addItem(keyData);
        return new DerSequence(v);
    }
}
