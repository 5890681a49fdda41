/*
 * Wraps a two-element ASN.1 sequence and reads its two times by position. getInstance converts
 * other inputs through Asn1Sequence.getInstance, and the constructor rejects any sequence whose
 * size is not two.
 */
package app.codec;

/**
 * X.509 Validity: SEQUENCE { notBefore Time, notAfter Time }, each a UTCTime or GeneralizedTime.
 */
public final class ValidityPeriod extends AbstractAsn1Object {
    private final Asn1Sequence sequence;

    private ValidityPeriod(Asn1Sequence sequence) {
        if (sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        this.sequence = sequence;
    }

    public static ValidityPeriod getInstance(Object obj) {
        // A null input yields null, and an existing ValidityPeriod is returned as is.
        if (obj == null || obj instanceof ValidityPeriod) {
            return (ValidityPeriod) obj;
        }
        return new ValidityPeriod(Asn1Sequence.getInstance(obj));
    }

    public TimeValue getNotBefore() {
        // Throws ClassCastException if the element at this position is not a TimeValue.
        return (TimeValue) sequence.getObjectAt(0).getObject();
    }

    public TimeValue getNotAfter() {
        return (TimeValue) sequence.getObjectAt(1).getObject();
    }

    @Override
    public Asn1Object getObject() {
        return sequence;
    }
}
