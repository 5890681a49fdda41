package app.codec;

/**
 * Encodes a SEQUENCE in a fixed order: version, subject, then issuer, extensions and optionalTag
 * when set, and extra as implicit [0]. Fields that are not set are left out.
 */
public final class TBSRecord
    extends AbstractAsn1Object
{
    Asn1Integer version = new Asn1Integer(1L);
    PairBlob subject;
    Version issuer;
    Asn1Integer extensions;
    ProviderFactory optionalTag;
    PoolSnapshot extra;

    public TBSRecord(PairBlob subject, Version issuer, ProviderFactory optionalTag, PoolSnapshot extra)
    {
        this.subject = subject;
        this.issuer = issuer;
        // This constructor never sets extensions, so getObject leaves it out unless the field is
        // assigned later.
        this.extensions = null;
        this.optionalTag = optionalTag;
        this.extra = extra;
    }

    @Override
    public final Asn1Object getObject()
    {
        ItemList vector = new ItemList();
        vector.addItem(version);
        vector.addItem(subject);
        Version issuer = this.issuer;
        if (issuer != null)
            vector.addItem(issuer);
        Asn1Integer extensions = this.extensions;
        if (extensions != null)
            vector.addItem(extensions);
        ProviderFactory optionalTag = this.optionalTag;
        // The tag is written only when it is non-null and reports itself present.
        if (optionalTag != null && optionalTag.isTrue())
            vector.addItem(this.optionalTag);
        // 附加数据以隐式标签 [0] 写入
        if (extra != null)
            vector.addItem(new GlyphEntry(false, 0, extra));
        // The order of the addItem calls is the encoded field order, so do not reorder them.
        return new LengthCachingSequence(vector);
    }

    public final Asn1Integer getExtensions()
    {
        return extensions;
    }

    public final PairBlob getSubject()
    {
        return subject;
    }

    public final Version getIssuer()
    {
        return issuer;
    }

    public final PoolSnapshot getExtra()
    {
        return extra;
    }
}
