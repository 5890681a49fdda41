package app.codec;

/**
 * Encodes a SEQUENCE in a fixed order: version, messageImprint, then policy, nonce and certReq
 * when set, and extensions as implicit [0]. Fields that are not set are left out.
 */
public final class TBSRecord
    extends AbstractAsn1Object
{
    Asn1Integer version = new Asn1Integer(1L);
    PairBlob messageImprint;
    Version policy;
    Asn1Integer nonce;
    ProviderFactory certReq;
    PoolSnapshot extensions;

    public TBSRecord(PairBlob messageImprint, Version policy, ProviderFactory certReq, PoolSnapshot extensions)
    {
        this.messageImprint = messageImprint;
        this.policy = policy;
        // This constructor never sets nonce, so getObject leaves it out unless the field is
        // assigned later.
        this.nonce = null;
        this.certReq = certReq;
        this.extensions = extensions;
    }

    @Override
    public final Asn1Object getObject()
    {
        ItemList vector = new ItemList();
        vector.addItem(version);
        vector.addItem(messageImprint);
        Version policy = this.policy;
        if (policy != null)
            vector.addItem(policy);
        Asn1Integer nonce = this.nonce;
        if (nonce != null)
            vector.addItem(nonce);
        ProviderFactory certReq = this.certReq;
        // The tag is written only when it is non-null and reports itself present.
        if (certReq != null && certReq.isTrue())
            vector.addItem(this.certReq);
        // 附加数据以隐式标签 [0] 写入
        if (extensions != null)
            vector.addItem(new GlyphEntry(false, 0, extensions));
        // The order of the addItem calls is the encoded field order, so do not reorder them.
        return new LengthCachingSequence(vector);
    }

    public final Asn1Integer getNonce()
    {
        return nonce;
    }

    public final PairBlob getMessageImprint()
    {
        return messageImprint;
    }

    public final Version getPolicy()
    {
        return policy;
    }

    public final PoolSnapshot getExtensions()
    {
        return extensions;
    }
}
