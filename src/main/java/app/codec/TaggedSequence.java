/*
 * Decodes a sequence into typed fields and encodes them back into a DER sequence through
 * getObject. The first five elements are fixed and are followed by optional tagged or untagged
 * elements. getInstance passes an existing instance through, maps null to null, and parses
 * anything else as a sequence.
 */
package app.codec;

import java.util.Enumeration;

public final class TaggedSequence extends AbstractAsn1Object
{
    private Asn1Integer version;
    private Version policy;
    private PairBlob messageImprint;

    private Asn1Integer serialNumber;
    private GeneralizedTimeValue genTime;
    private ProviderFactory ordering;
    private PoolSnapshot extensions;
    private TaggedObject tsa;

    private Asn1Integer nonce;
    private Extensions accuracy;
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
        // The first five elements are read unconditionally, so a sequence with fewer than five
        // makes nextElement throw.
        Enumeration e = seq.getObjects();
        this.version = Asn1Integer.getInstance(e.nextElement());
        this.policy = Version.fromObject(e.nextElement());
        this.messageImprint = PairBlob.from(e.nextElement());
        this.serialNumber = Asn1Integer.getInstance(e.nextElement());
        this.genTime = GeneralizedTimeValue.getInstance(e.nextElement());
        // This default stays in place when no ordering element follows.
        this.ordering = ProviderFactory.getInstance(false);
        // Optional elements may come in any order. A repeated kind overwrites the earlier value,
        // and an untagged element of none of the listed types is skipped without error.
        while (e.hasMoreElements())
        {
            HasPdfObject o = (HasPdfObject)e.nextElement();
            if (o instanceof Asn1TaggedObject)
            {
                Asn1TaggedObject t = (Asn1TaggedObject)o;
                switch (t.getTagNo())
                {
                    case 0:
                        // Tag 0 is unwrapped as an explicitly tagged object, while tag 1 is read
                        // with explicit false as an implicitly tagged sequence; any other tag
                        // number aborts construction.
                        this.tsa = TaggedObject.getInstance(Asn1TaggedObject.getTaggedObject(t));
                        break;
                    case 1:
                        this.extensions = PoolSnapshot.getInstance(Asn1Sequence.getTagged(t, false));
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown tag value " + t.getTagNo());
                }
            }
            else
            {
                // Any untagged sequence in this position is read as accuracy.
                if (o instanceof Asn1Sequence || o instanceof Extensions)
                {
                    this.accuracy = Extensions.getInstance(o);
                }
                else
                {
                    if (o instanceof ProviderFactory)
                    {
                        this.ordering = ProviderFactory.getInstance(o);
                    }
                    else
                    {
                        if (o instanceof Asn1Integer)
                        {
                            this.nonce = Asn1Integer.getInstance(o);
                        }
                    }
                }
            }
        }
    }
    /**
     * Re-encodes in a fixed order that can differ from the input: the five leading elements,
     * accuracy, ordering only when explicitly tagged, nonce, then tag 0 explicit and tag 1
     * implicit.
     */
    @Override
    public final Asn1Object getObject()
    {
        ItemList v = new ItemList();
        v.addItem(this.version);
        v.addItem(this.policy);
        v.addItem(this.messageImprint);
        v.addItem(this.serialNumber);
        v.addItem(this.genTime);
        if (this.accuracy != null)
        {
            v.addItem(this.accuracy);
        }
        // The default false is never written, so an input that carried a false ordering element
        // re-encodes without it.
        if (this.ordering != null && this.ordering.isTrue())
        {
            v.addItem(this.ordering);
        }
        if (this.nonce != null)
        {
            v.addItem(this.nonce);
        }
        if (this.tsa != null)
        {
            v.addItem(new GlyphEntry(true, 0, this.tsa));
        }
        if (this.extensions != null)
        {
            v.addItem(new GlyphEntry(false, 1, this.extensions));
        }
        return new DerSequence(v);
    }
    public final Version getPolicy()
    {
        return this.policy;
    }
    public final PairBlob getMessageImprint()
    {
        return this.messageImprint;
    }
    public final GeneralizedTimeValue getGenTime()
    {
        return this.genTime;
    }
    public final Asn1Integer getNonce()
    {
        return this.nonce;
    }

}
