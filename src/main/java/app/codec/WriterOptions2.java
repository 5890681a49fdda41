/*
 * Holds mutable settings for the PCL XL writer. The resource provider is fixed, and a font lookup
 * state is built from it at construction. The font map, reporter, fallback family and rasterize
 * switch can be replaced at any time.
 */
package app.codec;

/**
 * Settings of the PCL XL writer: the fonts it may use (a family-to-font map, the fallback family
 * and the resource provider fonts and bitmaps come from), where it reports, and whether elements
 * it cannot express are rasterized.
 */
public final class WriterOptions2 {
    private final ResourceProvider resources;
    private final ParseState fontPath;
    private StringDictionary3 fontMap = new StringDictionary3();
    /**
     * Defaults: reports go to NullLogger.INSTANCE, the fallback family is "Arial", and rasterizing
     * stays on until set otherwise.
     */
    private Reporter logger = NullLogger.INSTANCE;
    private String fallbackFont = "Arial";
    private boolean rasterize = true;

    public WriterOptions2(ResourceProvider resources) {
        this.resources = resources;
        // The font path is built once from the same provider and cannot be replaced, so it always
        // reads from the resources given here.
        this.fontPath = new ParseState(resources);
    }

    public final ResourceProvider getResources() {
        return resources;
    }

    /** The font lookup state glyphs are drawn through. */
    public final ParseState getFontPath() {
        return fontPath;
    }

    /** Font family substitutions: the requested family to the family used. */
    public final StringDictionary3 getFontMap() {
        return fontMap;
    }

    public final void setFontMap(StringDictionary3 value) {
        fontMap = value;
    }

    public final Reporter getLogger() {
        return logger;
    }

    public final void setLogger(Reporter value) {
        logger = value;
    }

    /** The family used when a requested family is not found. */
    public final String getFallbackFont() {
        return fallbackFont;
    }

    public final void setFallbackFont(String value) {
        fallbackFont = value;
    }

    /** Elements with transformations PCL XL cannot express are drawn as bitmaps. */
    public final boolean canRasterize() {
        return rasterize;
    }

    public final void setRasterize(boolean value) {
        rasterize = value;
    }
}
