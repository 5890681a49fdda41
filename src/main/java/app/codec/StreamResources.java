/*
 * Captures the pieces of a SignerInfo that are needed later: a key built from its wrapper, its
 * resource, function, filter and mask parts, and its source octets. A tagged wrapper yields the
 * key from an octet string, and any other wrapper yields it from the field id and curve parameters
 * of a ParametersSpec. copyWith rebuilds the SignerInfo around a new part list and keeps the same
 * parent and buffer. The part map is built lazily from the function list.
 */
package app.codec;

public final class StreamResources {
    private PartMap cachedColorSpace;
    protected final SignerInfo source;
    private final Version parentResources;
    private final boolean parentless;
    private final EncodedKey2 patternInfo;
    protected final PairSequence2 resourceDict;
    protected final Asn1Set functionList;
    protected final Asn1Set filterSpec;
    protected final PairSequence2 maskDict;
    private final byte[] encodedData;
    private final ContentWriter streamBuffer;
    private byte[] contentBytes;

    StreamResources(SignerInfo contentStream, Version version, ContentWriter brushEncoder, byte[] sequenceBytes) {
        EncodedKey2 key;
        this.source = contentStream;
        this.parentResources = version;
        // parentless records whether no Version was supplied.
        this.parentless = version == null;
        DirectObjectWrapper dirObj = contentStream.getWrapper();
        if (dirObj.isTagged()) {
            key = new EncodedKey2(Asn1OctetString.getInstance(dirObj.toDerElement()).getOctets());
        } else {
            HasPdfObject pdfObject = dirObj.toDerElement();
            ParametersSpec params = null;
            if (pdfObject instanceof ParametersSpec) {
                params = (ParametersSpec) pdfObject;
            } else if (pdfObject != null) {
                params = new ParametersSpec(Asn1Sequence.wrap(pdfObject));
            }
            key = new EncodedKey2(params.getFieldId(), params.getCurveParams().getValue());
        }
        this.patternInfo = key;
        this.resourceDict = contentStream.getResourceDict();
        this.functionList = contentStream.getFunctions();
        this.filterSpec = contentStream.getFilterSpec();
        this.maskDict = contentStream.getMaskDict();
        this.encodedData = contentStream.getSource().getOctets();
        this.streamBuffer = brushEncoder;
        this.contentBytes = sequenceBytes;
    }

    public static StreamResources copyWith(StreamResources original, PartMap parts) {
        SignerInfo source = original.source;
        CachedSequence sequence = new CachedSequence(parts.toList());
        // The copy keeps the wrapper, resource dict, functions, mask dict and source, adds the
        // parts as a CachedSequence, and passes null content bytes.
        return new StreamResources(new SignerInfo(source.getWrapper(), source.getResourceDict(), source.getFunctions(), source.getMaskDict(), source.getSource(), sequence), original.parentResources, original.streamBuffer, null);
    }

    public final EncodedKey2 getShading() {
        return this.patternInfo;
    }

    public final byte[] getDecodedBytes() {
        return ArrayUtils5.cloneBytes(this.encodedData);
    }

    public final PairSequence2 getResource() {
        return this.resourceDict;
    }

    public final PartMap getPartMap() {
        // The map is built on the first call when a function list exists, and with no function
        // list this returns null.
        if (this.functionList != null && this.cachedColorSpace == null) {
            this.cachedColorSpace = new PartMap(this.functionList);
        }
        return this.cachedColorSpace;
    }

    public final SignerInfo getSource() {
        return this.source;
    }
}
