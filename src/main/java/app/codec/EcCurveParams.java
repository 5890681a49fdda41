/*
 * Holds X9.62 curve parameters and builds them from an ASN.1 ECParameters sequence. getInstance
 * reads the field type and size, the coefficients a and b and the optional seed. It then asks
 * NamedCurves for a matching curve class and decodes the base point with that curve, so the point
 * is checked against it. Every getter returns the value stored at construction.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * X9.62 curve parameters: the curve, its base point G, the seed it was made from, the order of G
 * and the cofactor. getInstance reads the explicit ECParameters form.
 */
public final class EcCurveParams {
    /**
     * The field-type OID that selects a prime field. Any other OID is read as characteristic two.
     */
    private static final String PRIME_FIELD = "1.2.840.10045.1.1";

    private final ECCurve curve;
    private final CurvePointBase g;
    private final byte[] seed;
    private final BigInteger order;
    private final BigInteger cofactor;

    public EcCurveParams(ECCurve curve, CurvePointBase g, byte[] seed, BigInteger order, BigInteger cofactor) {
        this.curve = curve;
        this.g = g;
        this.seed = seed;
        this.order = order;
        this.cofactor = cofactor;
    }

    /**
     * SEQUENCE { version, fieldID { fieldType, parameters }, curve { a, b, seed OPTIONAL }, base,
     * order, cofactor OPTIONAL }. The curve must be one of the curve classes {@link NamedCurves}
     * knows (same field, a and b).
     */
    public static EcCurveParams getInstance(Object obj) {
        if (obj instanceof EcCurveParams) {
            return (EcCurveParams) obj;
        }
        Asn1Sequence seq = Asn1Sequence.getInstance(obj);
        // The sequence must have 5 or 6 elements and version 1. Six elements means the cofactor is
        // present.
        if (seq.size() < 5 || seq.size() > 6 || !BigInteger.ONE.equals(Asn1Integer.getInstance(seq.getObjectAt(0)).getValue())) {
            throw new IllegalArgumentException("bad version or size in ECParameters");
        }
        Asn1Sequence field = Asn1Sequence.getInstance(seq.getObjectAt(1));
        String fieldType = Version.fromObject(field.getObjectAt(0)).getIdentifier();
        BigInteger prime = null;
        int fieldSize;
        if (PRIME_FIELD.equals(fieldType)) {
            prime = Asn1Integer.getInstance(field.getObjectAt(1)).getValue();
            // For a prime field the size is the prime's bit length. A 256-bit prime, for example,
            // gives 256.
            fieldSize = prime.bitLength();
        } else {
            Asn1Sequence characteristicTwo = Asn1Sequence.getInstance(field.getObjectAt(1));
            // For characteristic two, the first element of the parameters is m, which becomes the
            // field size. prime stays null in this case.
            fieldSize = Asn1Integer.getInstance(characteristicTwo.getObjectAt(0)).getValue().intValue();
        }
        Asn1Sequence curveSeq = Asn1Sequence.getInstance(seq.getObjectAt(2));
        Enumeration parts = curveSeq.getObjects();
        // a and b are unsigned octet strings read in order from the curve sequence.
        BigInteger a = new BigInteger(1, Asn1OctetString.getInstance(parts.nextElement()).getOctets());
        BigInteger b = new BigInteger(1, Asn1OctetString.getInstance(parts.nextElement()).getOctets());
        // A third element of the curve sequence is the seed. When it is absent the seed is null.
        byte[] seed = parts.hasMoreElements() ? ByteArrayValue.getInstance(parts.nextElement()).getBytes() : null;
        // Only curves NamedCurves recognises by field size, prime, a and b are accepted. Unknown
        // explicit parameters are rejected.
        ECCurve curve = NamedCurves.findCurve(fieldSize, prime, a, b);
        if (curve == null) {
            throw new IllegalArgumentException("no curve class for the given parameters");
        }
        // The base point is decoded with the matched curve, so a malformed or off-curve G throws
        // here.
        CurvePointBase g = curve.decodePoint(Asn1OctetString.getInstance(seq.getObjectAt(3)).getOctets());
        BigInteger order = Asn1Integer.getInstance(seq.getObjectAt(4)).getValue();
        // cofactor is null when the sequence has only five elements.
        BigInteger cofactor = seq.size() == 6 ? Asn1Integer.getInstance(seq.getObjectAt(5)).getValue() : null;
        return new EcCurveParams(curve, g, seed, order, cofactor);
    }

    public final ECCurve getCurve() {
        return curve;
    }

    public final CurvePointBase getG() {
        return g;
    }

    public final byte[] getSeed() {
        return seed;
    }

    public final BigInteger getOrder() {
        return order;
    }

    public final BigInteger getCofactor() {
        return cofactor;
    }
}
