/*
 * Decodes a two-element ASN.1 sequence of integers into a modulus and an exponent, and getObject
 * encodes them back in the same order, so a decode followed by getObject keeps the element order.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class BigIntegerPair extends AbstractAsn1Object {
    private BigInteger modulus;
    private BigInteger exponent;

    /**
     * Returns an existing instance unchanged and null for null; anything else is converted through
     * Asn1Sequence.getInstance.
     */
    public static BigIntegerPair getInstance(Object obj) {
        if (obj instanceof BigIntegerPair) {
            return (BigIntegerPair) obj;
        }
        if (obj != null) {
            return new BigIntegerPair(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    private BigIntegerPair(Asn1Sequence asn1Sequence) {
        // Exactly two elements are required, so a sequence of 1 or 3 fails here before any element
        // is read.
        if (asn1Sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + asn1Sequence.size());
        }
        Enumeration objects = asn1Sequence.getObjects();
        this.modulus = Asn1Integer.getInstance(objects.nextElement()).getValue();
        this.exponent = Asn1Integer.getInstance(objects.nextElement()).getValue();
    }

    public final BigInteger getModulus() {
        return this.modulus;
    }

    public final BigInteger getExponent() {
        return this.exponent;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList itemList = new ItemList();
        itemList.addItem(new Asn1Integer(this.modulus));
        itemList.addItem(new Asn1Integer(this.exponent));
        return new LengthCachingSequence(itemList);
    }
}
