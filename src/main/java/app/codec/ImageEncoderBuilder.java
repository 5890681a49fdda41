/*
 * Configures and creates a SignatureBuilder from a timestamp token, choosing one of three
 * SignatureBuilder constructors according to the flag and the type builders held.
 */
package app.codec;

public final class ImageEncoderBuilder {
    private PixelFilter filter;
    private ObjectResolver resolver;
    private TypeBuilder primaryBuilder;
    private TypeBuilder secondaryBuilder;
    private boolean enabled;

    public ImageEncoderBuilder(final ObjectResolver resolver, final PixelFilter filter) {
        this.resolver = resolver;
        this.filter = filter;
    }

    /**
     * Once set, the flag stays on and overrides both type builders in build; returns this so calls
     * can be chained.
     */
    public final ImageEncoderBuilder enableFlag() {
        this.enabled = true;
        return this;
    }

    public final SignatureBuilder build(final SignatureHolder signatureHolder, final TimeStampToken timeStampToken) throws ExportException {
        final DirectObjectWrapper directObjectWrapper = new DirectObjectWrapper(new ParametersSpec(timeStampToken.getCore()));
        SignatureBuilder signatureBuilder;
        // Order of checks: the flag wins; with no type builders the plain constructor is used;
        // otherwise a missing primary builder is replaced by a DefaultTypeBuilder.
        if (this.enabled) {
            signatureBuilder = new SignatureBuilder(directObjectWrapper, signatureHolder, this.resolver, this.filter, true);
        }
        else if (this.primaryBuilder == null && this.secondaryBuilder == null) {
            signatureBuilder = new SignatureBuilder(directObjectWrapper, signatureHolder, this.resolver, this.filter);
        }
        else {
            if (this.primaryBuilder == null) {
                // Stored in the field, so later build calls reuse this default.
                this.primaryBuilder = new DefaultTypeBuilder();
            }
            signatureBuilder = new SignatureBuilder(directObjectWrapper, signatureHolder, this.resolver, this.filter, this.primaryBuilder, this.secondaryBuilder);
        }
        signatureBuilder.setSigner(timeStampToken);
        return signatureBuilder;
    }
}
