package app.codec;

import java.util.Enumeration;

/**
 * Sequence with five leading elements in fixed order. The optional elements after them are
 * recognised by type or tag, not by position.
 */
public final class TaggedSequence extends AbstractAsn1Object
{
    private Asn1Integer version;
    private Version algorithm;
    private PairBlob publicKey;

    private Asn1Integer issuer;
    private GeneralizedTimeValue validity;
    private ProviderFactory flags;
    private PoolSnapshot taggedOne;
    private TaggedObject taggedZero;

    private Asn1Integer optionalTail;
    private Extensions extras;
    /**
     * Returns the argument itself when it is already this type, and null for null. Anything else
     * is parsed as a sequence.
     */
    public static TaggedSequence getInstance(Object o)
    {
        if (o instanceof TaggedSequence)
        {
            return (TaggedSequence)o;
        }
        if (o != null)
        {
            return new TaggedSequence(Asn1Sequence.getInstance(o));
        }
        return null;
    }
    private TaggedSequence(Asn1Sequence seq)
    {
        // A sequence with fewer than five elements fails in nextElement.
        Enumeration e = seq.getObjects();
        this.version = Asn1Integer.getInstance(e.nextElement());
        this.algorithm = Version.fromObject(e.nextElement());
        this.publicKey = PairBlob.from(e.nextElement());
        this.issuer = Asn1Integer.getInstance(e.nextElement());
        this.validity = GeneralizedTimeValue.getInstance(e.nextElement());
        // This default stays in place when no flags element follows.
        this.flags = ProviderFactory.getInstance(false);
        while (e.hasMoreElements())
        {
            HasPdfObject o = (HasPdfObject)e.nextElement();
            if (o instanceof Asn1TaggedObject)
            {
                Asn1TaggedObject t = (Asn1TaggedObject)o;
                switch (t.getTagNo())
                {
                    // Tag 0 is read through its tagged object and tag 1 as an implicitly tagged
                    // sequence. Any other tag throws.
                    case 0:
                        this.taggedZero = TaggedObject.getInstance(Asn1TaggedObject.getTaggedObject(t));
                        break;
                    case 1:
                        this.taggedOne = PoolSnapshot.getInstance(Asn1Sequence.getTagged(t, false));
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown tag value " + t.getTagNo());
                }
            }
            else
            {
                // Untagged elements of other types are ignored. A repeated type overwrites the
                // earlier value.
                if (o instanceof Asn1Sequence || o instanceof Extensions)
                {
                    this.extras = Extensions.getInstance(o);
                }
                else
                {
                    if (o instanceof ProviderFactory)
                    {
                        this.flags = ProviderFactory.getInstance(o);
                    }
                    else
                    {
                        if (o instanceof Asn1Integer)
                        {
                            this.optionalTail = Asn1Integer.getInstance(o);
                        }
                    }
                }
            }
        }
    }
    /**
     * Re-encodes in a fixed order that can differ from the input: the five leading elements,
     * extras, flags only when explicitly tagged, optionalTail, then tag 0 explicit and tag 1
     * implicit.
     */
    @Override
    public final Asn1Object getObject()
    {
        ItemList v = new ItemList();
        v.addItem(this.version);
        v.addItem(this.algorithm);
        v.addItem(this.publicKey);
        v.addItem(this.issuer);
        v.addItem(this.validity);
        if (this.extras != null)
        {
            v.addItem(this.extras);
        }
        if (this.flags != null && this.flags.isTrue())
        {
            v.addItem(this.flags);
        }
        if (this.optionalTail != null)
        {
            v.addItem(this.optionalTail);
        }
        if (this.taggedZero != null)
        {
            v.addItem(new GlyphEntry(true, 0, this.taggedZero));
        }
        if (this.taggedOne != null)
        {
            v.addItem(new GlyphEntry(false, 1, this.taggedOne));
        }
        return new DerSequence(v);
    }
    public final Version getAlgorithm()
    {
        return this.algorithm;
    }
    public final PairBlob getPublicKey()
    {
        return this.publicKey;
    }
    public final GeneralizedTimeValue getValidity()
    {
        return this.validity;
    }
    public final Asn1Integer getOptionalTail()
    {
        return this.optionalTail;
    }

}
