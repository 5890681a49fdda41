/*
 * Base for metafile readers. parse stores the validating and tracing flags and then runs the
 * subclass's doParse. Any exception is reported through the reporter that the settings return from
 * getColorSpace, the settings are switched to strict, and null is returned instead of the
 * exception being rethrown.
 */
package app.codec;

abstract class MetafileReader {
    private MetafileInfo context;
    private RenderSettings source;
    private boolean validating;
    private boolean tracing;

    protected MetafileReader(MetafileInfo context, RenderSettings source) {
        this.source = source;
        this.context = context;
    }

    public final RenderSettings getSource() {
        return source;
    }

    public final boolean isTracing() {
        return tracing;
    }

    public final boolean isValidating() {
        return validating;
    }

    final MetafileInfo getMetafileInfo() {
        return context;
    }

    /**
     * Reads the metafile.
     *
     * @return result
     * @throws Exception Exception
     */
    protected abstract StyledNode doParse() throws Exception;

    protected final Reporter getLogger() {
        // This is the same reporter that parse uses for failures.
        return source.getColorSpace();
    }

    /**
     * Stores the flags and reads the metafile; a failure is reported and yields null.
     */
    final StyledNode parse(boolean validating, boolean tracing) throws Exception {
        try {
            // The flags are set before doParse runs, so a subclass can read them through
            // isValidating and isTracing while it parses.
            this.validating = validating;
            this.tracing = tracing;
            return doParse();
        } catch (Exception e) {
            String msg = "MetafileInfo cannot be processed: {0}";
            source.getColorSpace().report(2, 3, msg, e.getMessage());
            source.setStrict(true);
            return null;
        }
    }
}
