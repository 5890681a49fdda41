/*
 * Wraps an ASN.1 sequence of one or two nested sequences and re-encodes them in the same order,
 * writing the second only when it is present.
 */
package app.codec;

public final class RangeSequence extends AbstractAsn1Object
{
    Asn1Sequence first;
    Asn1Sequence second;

    private RangeSequence(Asn1Sequence l)
    {
        // Sizes outside 1–2 are rejected before any element is read, so first is always set.
        if (l.size() <= 0 || l.size() > 2)
            throw new IllegalArgumentException("Bad sequence size: " + l.size());
        this.first = Asn1Sequence.toSequence(l.getObjectAt(0));
        if (l.size() > 1)
            this.second = Asn1Sequence.toSequence(l.getObjectAt(1));
    }

    public static RangeSequence getInstance(Object obj)
    {
        // Null and existing instances pass through unchanged; any other type yields null instead
        // of an exception.
        if (obj == null || (obj instanceof RangeSequence))
            return (RangeSequence)obj;
        else if (obj instanceof Asn1Sequence)
            return new RangeSequence((Asn1Sequence)obj);
        else
            return null;
    }

    @Override
    public final Asn1Object getObject()
    {
        ItemList vector = new ItemList();
        vector.addItem(this.first);
        Asn1Sequence sequence = this.second;
        if (sequence != null)
            vector.addItem(sequence);
        return new LengthCachingSequence(vector);
    }

    public final KeyAlgorithmInfo[] getItems()
    {
        // Each element of the first sequence becomes one KeyAlgorithmInfo through fromObject, in
        // order; the second sequence is never read here.
        KeyAlgorithmInfo items[] = new KeyAlgorithmInfo[this.first.size()];
        for (int i = 0; i != this.first.size(); i++)
            items[i] = KeyAlgorithmInfo.fromObject(this.first.getObjectAt(i));

        return items;
    }
}
