/*
 * Models an ASN.1 sequence of exactly three integers, read in the order r, s, hint. getInstance
 * parses any object that Asn1Sequence.getInstance accepts. getObject rebuilds a sequence in the
 * same order, so the structure round-trips.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class EcdsaSignature extends AbstractAsn1Object {
    Asn1Integer rValue;
    Asn1Integer sValue;
    Asn1Integer hint;

    /**
     * Returns the argument itself when it is already an EcdsaSignature, and null for null.
     * Anything else is parsed, and a sequence that does not hold three elements throws.
     */
    public static EcdsaSignature getInstance(Object tagged) {
        if (tagged instanceof EcdsaSignature) {
            return (EcdsaSignature) tagged;
        }
        if (tagged != null) {
            return new EcdsaSignature(Asn1Sequence.getInstance(tagged));
        }
        return null;
    }

    private EcdsaSignature(Asn1Sequence seq) {
        if (seq.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration elements = seq.getObjects();
        this.rValue = Asn1Integer.getInstance(elements.nextElement());
        this.sValue = Asn1Integer.getInstance(elements.nextElement());
        this.hint = Asn1Integer.getInstance(elements.nextElement());
    }

    @Override
    public final Asn1Object getObject() {
        ItemList list = new ItemList();
        list.addItem(this.rValue);
        list.addItem(this.sValue);
        list.addItem(this.hint);
        return new LengthCachingSequence(list);
    }

    public final BigInteger getSValue() {
        return this.sValue.getValue();
    }

    public final BigInteger getRValue() {
        return this.rValue.getValue();
    }

    public final BigInteger getHint() {
        return this.hint.getValue();
    }
}
