/*
 * A named ExtGState dictionary carrying a stroke alpha and a fill alpha. The alphas can be matched
 * approximately and are written as CA and ca, unless the context is PDF/A.
 */
package app.codec;

final class TransparentGState extends Container implements Labeled2 {
    private String name;
    private float strokeAlpha;
    private float fillAlpha;

    TransparentGState(FormContext context, String name, float strokeAlpha, float fillAlpha) {
        super(context);
        this.name = name;
        this.strokeAlpha = strokeAlpha;
        this.fillAlpha = fillAlpha;
    }

    @Override
    public final String getShortName() {
        return name;
    }

    /**
     * Matches on both alphas within the approxEquals tolerance; the name plays no part.
     */
    public final boolean hasAlphas(float strokeAlpha, float fillAlpha) {
        return MathUtils.approxEquals(this.strokeAlpha, strokeAlpha) && MathUtils.approxEquals(this.fillAlpha, fillAlpha);
    }

    @Override
    protected final void writeContent(PdfWriter out) throws Exception {
        out.writeDictStart();
        out.writeEntryIfPresent("/Type", "/ExtGState");
        // Under PDF/A both alphas are written as 1.0 whatever is stored. The message is logged
        // only when either stored value is below 1.
        if (getContext().isPdfA()) {
            out.writeEntryIfPresent("/CA", "1.0");
            out.writeEntryIfPresent("/ca", "1.0");
            if (strokeAlpha < 1f || fillAlpha < 1f) {
                getContext().log("Transparency does not conform to PDF/A standard and has been removed.");
            }
        } else {
            out.writeFloatEntry("/CA", strokeAlpha);
            out.writeFloatEntry("/ca", fillAlpha);
        }
        out.writeDictEnd();
    }
}
