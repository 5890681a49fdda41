/*
 * Wraps a decoded ASN.1 sequence as an array of ArrayValue items and rebuilds a DER sequence from
 * them on demand. Equality, hashing and the text form are delegated to a NodeEquivalence helper,
 * which for every instance made here is the static default. equals compares encodings first and
 * only then falls back to the helper, while hashCode is computed once and then cached.
 */
package app.codec;

import java.util.Enumeration;

/**
 * An X.500 name: a sequence of relative distinguished names, compared, hashed and printed
 * through a name style (X500Attributes by default).
 */
public final class DistinguishedName
    extends AbstractAsn1Object
    implements Marker5
{
    /**
     * Decides equality, the hash and the label; the one-argument constructor sets it from
     * defaultHelper.
     */
    private NodeEquivalence helper;
    private ArrayValue[]      items;
    /**
     * Zero is a possible hash, so a separate flag records whether the cache has been filled.
     */
    private boolean           hashed = false;
    private int               hashCode;
    private static NodeEquivalence defaultHelper = Asn1Defaults.DEFAULT_HELPER;

    public static DistinguishedName getInstance(
        Object   obj)
    {
        // A null argument returns null. An existing DistinguishedName is returned as the same object.
        if (obj == null || obj instanceof DistinguishedName)
        {
            return (DistinguishedName)obj;
        }
        
        if (obj != null)
        {
            return new DistinguishedName(Asn1Sequence.fromObject(obj));
        }

        return null;
    }

    public static DistinguishedName getTagged(
        Asn1TaggedObject   obj)
    {
        // Turns the tagged object's content into a sequence, then builds from it the same way
        // getInstance does.
        return getInstance(Asn1Sequence.fromTagged(obj, true));
    }

    private DistinguishedName(
        Asn1Sequence seq)
    {
        // Every instance made through getInstance or equals therefore shares the static default
        // helper.
        this(defaultHelper, seq);
    }

    private DistinguishedName(
        NodeEquivalence helper,
        Asn1Sequence seq)
    {
        this.helper = helper;
        // The array is sized to the sequence and filled in enumeration order, with each element
        // converted by ArrayValue.fromObject.
        this.items = new ArrayValue[seq.size()];

        int         count = 0;

        for (Enumeration e = seq.elements(); e.hasMoreElements();)
        {
            ArrayValue obj = ArrayValue.fromObject(e.nextElement());

            items[count++] = obj;
        }
    }

    @Override
    public final Asn1Object getObject()
    {
        // Builds a new DerSequence on every call, with the items in their stored order.
        return new DerSequence(items);
    }

    /**
     * return an array of the items in the set
     */
    public final ArrayValue[] getItems()
    {
        ArrayValue[]   tmp = new ArrayValue[items.length];

        // This is a shallow copy, so callers can reorder it, but the elements are shared.
        System.arraycopy(items, 0, tmp, 0, items.length);

        return tmp;
    }

    /**
     * return an array of the items in the set with a matching algorithm identifier.
     * 
     * @param algorithm algorithm identifier of interest.
     * @return the items with a matching algorithm identifier.
     */
    public final ArrayValue[] getItemsWithType(Version algorithm)
    {
        // Sized for the case where every item matches. For example, items A (single, X), B (pairs
        // Y and X) and C (single, Y), searched for X, give [A, B].
        ArrayValue[]   tmp = new ArrayValue[items.length];

        int count = 0;

    outer:
        for (int i = 0; i != items.length; i++)
        {
            // Multi-valued items match on any of their pairs, and single-valued ones match on
            // first().
            if (items[i].hasMultiple())
            {
                AlgorithmPair2[] pars = items[i].toArray();

                for (int j = 0; j != pars.length; j++)
                {
                    if (pars[j].getAlgorithm().equals(algorithm))
                    {
                        tmp[count++] = items[i];
                        // An item with several pairs is added at most once, even if more than one
                        // pair matches.
                        continue outer;
                    }
                }
            }
            else if (items[i].first().getAlgorithm().equals(algorithm))
            {
                tmp[count++] = items[i];
            }
        }

        // The result is trimmed to the matches, so it is empty when none match.
        ArrayValue[]   rv = new ArrayValue[count];

        System.arraycopy(tmp, 0, rv, 0, count);

        return rv;
    }

    @Override
    public final boolean equals(
        Object  o)
    {
        if (o == this)
        {
            return true;
        }

        // An Asn1Sequence can also compare equal to a set.
        if (!(o instanceof DistinguishedName) && !(o instanceof Asn1Sequence))
        {
            return false;
        }

        // Identical encodings are equal without consulting the helper.
        HasPdfObject other = (HasPdfObject)o;

        if (this.getObject().equals(other.getObject()))
        {
            return true;
        }

        // If the encodings differ, the other object is rebuilt as a set and compared by the
        // helper. Any exception during this means not equal.
        try
        {
            DistinguishedName s = new DistinguishedName(Asn1Sequence.fromObject(other.getObject()));

            // The comparison uses this object's helper, not the other object's.
            return helper.isEqual(this, s);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        if (hashed)
        {
            return hashCode;
        }

        // The hash is computed once and cached. This relies on items being assigned only in the
        // constructor.
        hashed = true;
        hashCode = helper.getHash(this);

        return hashCode;
    }

    @Override
    public final String toString()
    {
        // The text comes from the helper, so it follows that helper's name style.
        return helper.getLabel(this);
    }
}
