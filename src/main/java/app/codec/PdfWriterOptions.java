/*
 * Holds the settings for writing a PDF as fields with getters and setters. The constructor binds
 * the output and a ParseState built on it. Most setters store values unchecked; setZoomFactor and
 * setJpegQuality reject out-of-range input and setMetadata replaces null. Combinations are checked
 * only when validateSettings is called, so conflicting settings can be stored until then.
 */
package app.codec;

public final class PdfWriterOptions extends ProviderBase {
    private boolean linearized;
    private Token encryption;
    private boolean useCoreFonts;
    private ComponentRef colorProfile;
    private int imageResolution;
    private float zoomFactor;
    private int imageQuality;
    private boolean pdfA;
    private boolean forceFontEmbedding;
    private boolean allowPrinting;
    private boolean finalized;
    private boolean allowCopying;
    private int pdfVersion;
    private boolean unicodeStrings;
    /**
     * Default 3; the value 2 is rejected by validateSettings under a PDF/A level.
     */
    private int textCompression = 3;
    /**
     * Default 0; the values 4 and 5 are rejected under a PDF/A level.
     */
    private int imageCompression = 0;
    private int jpegQuality = 100;
    /**
     * Only 1 and 2 turn on the PDF/A checks in validateSettings; the default 0 and any other value
     * leave them off.
     */
    private int pdfALevel = 0;
    private int nonEmbeddedFonts = 0;
    /**
     * Starts as an empty TextState, and setMetadata replaces a null argument with a fresh one.
     */
    private TextState metadata = new TextState();
    /**
     * Has no setter here; callers change it through the object getDownsampleOptions returns, which
     * is this same instance.
     */
    private BufferSettings downsampleOptions = new BufferSettings();
    private int pageMode = 1;
    private boolean compressStreams = true;
    private PictOptions outputStream;
    /**
     * Built from outputStream in the constructor; setContentWriter can replace it with another
     * ParseState, null included, without a check.
     */
    private ParseState contentWriter;
    private int openPage;
    private boolean subsetTagDisabled;
    private boolean scriptMode;
    private boolean uriFromPath;
    private boolean borderEnabled;
    private int colorMode;
    private boolean preblendImages;
    private int customPropertiesMode;

    /**
     * No null check is made on outputStream before it is stored and passed to ParseState.
     */
    public PdfWriterOptions(PictOptions outputStream) {
        this.outputStream = outputStream;
        contentWriter = new ParseState(outputStream);
    }

    public final void setUnicodeStrings(boolean enabled) {
        unicodeStrings = enabled;
    }

    /**
     * No range check here; hasPdfALevel decides which values take effect.
     */
    public final void setPdfALevel(int value) {
        pdfALevel = value;
    }

    public final PictOptions getOutputStream() {
        return outputStream;
    }

    /**
     * Returns the live settings object, not a copy, so changes made through it apply to these
     * options.
     */
    public final BufferSettings getDownsampleOptions() {
        return downsampleOptions;
    }

    public final int getNonEmbeddedFonts() {
        return nonEmbeddedFonts;
    }

    public final ParseState getContentWriter() {
        return contentWriter;
    }

    public final int getJpegQuality() {
        return jpegQuality;
    }

    /**
     * Negative values throw and keep the old zoom; 0 is allowed and, when no open page is set,
     * makes hasOpenAction return false.
     */
    public final void setZoomFactor(float value) {
        if (value < 0.0F) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        zoomFactor = value;
    }

    public final int getImageResolution() {
        return imageResolution;
    }

    public final boolean isUnicodeStrings() {
        return unicodeStrings;
    }

    public final Token getEncryption() {
        return encryption;
    }

    public final void setAllowCopying(boolean value) {
        allowCopying = value;
    }

    public final void setMetadata(TextState value) {
        metadata = value == null ? new TextState() : value;
    }

    /**
     * One-way: nothing here sets the flag back to false.
     */
    public final void markFinalized() {
        finalized = true;
    }

    /**
     * Accepts 0 to 100 inclusive: 100 passes, 101 throws, and a rejected value leaves the current
     * quality unchanged.
     */
    public final void setJpegQuality(int value) {
        if (value < 0 || value > 100) {
            throw new IllegalArgumentException("value");
        }

        jpegQuality = value;
    }

    public final boolean isForceFontEmbedding() {
        return forceFontEmbedding;
    }

    public final boolean isAllowCopying() {
        return allowCopying;
    }

    public final boolean isAllowPrinting() {
        return allowPrinting;
    }

    public final int getPageMode() {
        return pageMode;
    }

    public final void setForceFontEmbedding(boolean value) {
        forceFontEmbedding = value;
    }

    public final int getPdfVersion() {
        return pdfVersion;
    }

    public final TextState getMetadata() {
        return metadata;
    }

    public final boolean isPdfA() {
        return pdfA;
    }

    public final void setPdfVersion(int value) {
        pdfVersion = value;
    }

    /**
     * null turns off both the PDF/A conflict check and the password checks in validateSettings.
     */
    public final void setEncryption(Token value) {
        encryption = value;
    }

    public final boolean hasPdfALevel() {
        // A level of 3 or -1 counts as no PDF/A level.
        int level = pdfALevel;
        return level == 1 || level == 2;
    }

    public final boolean isUseCoreFonts() {
        return useCoreFonts;
    }

    public final void setContentWriter(ParseState value) {
        contentWriter = value;
    }

    /**
     * Checks only whether parameters are set, regardless of the PDF/A level.
     */
    final boolean hasEncryption() {
        return encryption != null;
    }

    public final int getImageQuality() {
        return imageQuality;
    }

    public final void setColorProfile(ComponentRef value) {
        colorProfile = value;
    }

    public final boolean isFinalized() {
        return finalized;
    }

    /**
     * true conflicts with a PDF/A level in validateSettings.
     */
    public final void setUseCoreFonts(boolean value) {
        useCoreFonts = value;
    }

    public final int getImageCompression() {
        return imageCompression;
    }

    public final void setImageCompression(int value) {
        imageCompression = value;
    }

    public final int getTextCompression() {
        return textCompression;
    }

    public final void setTextCompression(int value) {
        textCompression = value;
    }

    /**
     * validateSettings reads pdfALevel, not this flag, so setting it alone does not start the
     * PDF/A checks.
     */
    public final void setPdfA(boolean value) {
        pdfA = value;
    }

    public final boolean isLinearized() {
        return linearized;
    }

    public final int getPdfALevel() {
        return pdfALevel;
    }

    // Rejects option combinations that PDF/A compliance or encryption do not allow.
    public final void validateSettings() {
        // Checks run in a fixed order and stop at the first failure, so with level 1, encryption
        // set and text compression 2, only the encryption conflict is reported.
        if (hasPdfALevel()) {
            if (hasEncryption()) {
                throw new IllegalArgumentException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
            }

            if (textCompression == 2) {
                throw new IllegalArgumentException("LZW text compression algorithm does not conform with PDF/A standard.");
            }

            int compression = imageCompression;
            if (compression == 4 || compression == 5) {
                throw new IllegalArgumentException("LZW image compression algorithms does not conform with PDF/A standard.");
            }

            // Any nonzero count fails, whatever its sign.
            if (nonEmbeddedFonts != 0) {
                throw new IllegalArgumentException("PDF/A compliance requires that all fonts including standard Windows fonts must be embedded.");
            }

            if (useCoreFonts) {
                throw new IllegalArgumentException("Using core fonts is not allowed because PDF/A compliance requires that all fonts must be embedded.");
            }
        }

        // The password checks run whenever parameters are set, whatever the PDF/A level.
        Token params = encryption;
        if (params != null) {
            // Throws only when neither value has text as PdfUtils.hasText judges it; one of the
            // two is enough to pass.
            if (!PdfUtils.hasText(params.getLabel()) && !PdfUtils.hasText(encryption.getValue())) {
                throw new IllegalArgumentException("You have requested PDF encryption, but not specified either a user password or an owner password.");
            }

            // Runs after the emptiness check, so it only sees pairs where at least one side has
            // text.
            if (StringUtils4.equalsNullSafe(encryption.getLabel(), encryption.getValue())) {
                throw new IllegalArgumentException("The PDF user password and owner password cannot be the same. Please enter different passwords.");
            }
        }
    }

    public final void setImageResolution(int value) {
        imageResolution = value;
    }

    public final float getZoomFactor() {
        return zoomFactor;
    }

    public final boolean isCompressStreams() {
        return compressStreams;
    }

    public final void setImageQuality(int value) {
        imageQuality = value;
    }

    public final void setCompressStreams(boolean value) {
        compressStreams = value;
    }

    public final void setLinearized(boolean value) {
        linearized = value;
    }

    public final void setPageMode(int value) {
        pageMode = value;
    }

    /**
     * A nonzero value makes validateSettings fail whenever a PDF/A level is set.
     */
    public final void setNonEmbeddedFonts(int value) {
        nonEmbeddedFonts = value;
    }

    public final ComponentRef getColorProfile() {
        return colorProfile;
    }

    /** The page the viewer opens at; 0 opens the first page at the zoom factor. */
    public final int getOpenPage() {
        return openPage;
    }

    /** An open action is written when a zoom factor or an open page is set. */
    public final boolean hasOpenAction() {
        return zoomFactor > 0.0F || openPage != 0;
    }

    /** Whether embedded subset fonts keep their plain name, without the "tag+" prefix. */
    public final boolean isSubsetTagDisabled() {
        return subsetTagDisabled;
    }

    /** Whether links open through a script in a new window instead of a plain URI action. */
    public final boolean isScriptMode() {
        return scriptMode;
    }

    public final void setScriptMode(boolean value) {
        scriptMode = value;
    }

    /** Whether link targets are read as file paths and turned into URIs. */
    public final boolean isUriFromPath() {
        return uriFromPath;
    }

    public final void setUriFromPath(boolean value) {
        uriFromPath = value;
    }

    /** Whether links keep the viewer's default border; off writes a zero-width border. */
    public final boolean isBorderEnabled() {
        return borderEnabled;
    }

    public final void setBorderEnabled(boolean value) {
        borderEnabled = value;
    }

    /** The colour space images are written in: 0 as they are, 1 CMYK. */
    public final int getColorMode() {
        return colorMode;
    }

    /**
     * Stored unchecked; values other than 0 and 1 pass through unchanged.
     */
    public final void setColorMode(int value) {
        colorMode = value;
    }

    /** Whether transparent images are blended onto their background before writing. */
    public final boolean isPreblendImages() {
        return preblendImages;
    }

    public final void setPreblendImages(boolean value) {
        preblendImages = value;
    }

    /** How custom document properties are written: 1 into the Info dictionary, else not there. */
    public final int getCustomPropertiesMode() {
        return customPropertiesMode;
    }

    /**
     * Stored unchecked, like the other mode setters.
     */
    public final void setCustomPropertiesMode(int value) {
        customPropertiesMode = value;
    }
}
