package app.codec;

final class TransparentGState extends Container implements Labeled2 {
    private String name;
    private float x;
    private float y;

    TransparentGState(FormContext context, String name, float x, float y) {
        super(context);
        this.name = name;
        this.x = x;
        this.y = y;
    }

    @Override
    public final String getShortName() {
        return name;
    }

    /**
     * Approximate comparison, so float rounding still finds an existing state.
     */
    public final boolean isAt(float x, float y) {
        return MathUtils.approxEquals(this.x, x) && MathUtils.approxEquals(this.y, y);
    }

    @Override
    protected final void writeContent(PdfWriter out) throws Exception {
        out.writeDictStart();
        out.writeEntryIfPresent("/Type", "/ExtGState");
        // PDF/A output forces stroke (/CA) and fill (/ca) alpha to 1.0. The warning appears only
        // if either requested value was below 1.
        if (getContext().isPdfA()) {
            out.writeEntryIfPresent("/CA", "1.0");
            out.writeEntryIfPresent("/ca", "1.0");
            if (x < 1f || y < 1f) {
                getContext().log("Transparency does not conform to PDF/A standard and has been removed.");
            }
        } else {
            // x is the stroke alpha and y is the fill alpha.
            out.writeFloatEntry("/CA", x);
            out.writeFloatEntry("/ca", y);
        }
        out.writeDictEnd();
    }
}
