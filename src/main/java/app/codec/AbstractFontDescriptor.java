/*
 * Describes a font for PDF writing from a glyph-table visitor and a metrics object supplied at
 * construction. The constructor builds a short tag from the object id and a style name from the
 * metrics stream's family name and style. Metric getters read the metrics stream and pass values
 * through scale to a 1000-unit em. Drawing registers code points with the metrics object through
 * setIndex, then writes glyphs through the visitor.
 */
package app.codec;

public abstract class AbstractFontDescriptor extends Container implements Labeled2 {
    private boolean bold;
    private boolean italic;
    private TreeVisitor glyphTable;
    private AbstractFieldDumper metrics;
    private String postScriptName;
    private String styleName;

    protected AbstractFontDescriptor(FormContext context, boolean isBold, boolean isItalic, TreeVisitor glyphTable, AbstractFieldDumper metrics) {
        super(context);
        bold = isBold;
        italic = isItalic;
        this.glyphTable = glyphTable;
        this.metrics = metrics;
        // Tag: "F" followed by the five-digit id, each digit shifted by 17 into a letter
        StringBuilder stringBuilder = new StringBuilder();
        StringAppender.appendIfNotNull(stringBuilder, "F");
        String str = StringUtils4.format("{0:D5}", new Object[]{getId()});
        // For id 42 the padded string is 00042, which shifts to AAAEC, giving the tag FAAAEC.
        for (int i = 0; i < str.length(); i++) {
            char ch = (char) (str.charAt(i) + 17);
            stringBuilder.append(ch);
        }
        postScriptName = stringBuilder.toString();
        StringBuilder stringBuilder2 = new StringBuilder();
        // The tag and a plus sign prefix the name only when subset tagging is not disabled and
        // metrics.hasNext() is true, as in FAAAEC+Family.
        if (!getContext().getOptions().isSubsetTagDisabled() && metrics.hasNext()) {
            StringAppender.appendIfNotNull(stringBuilder2, postScriptName);
            StringAppender.appendIfNotNull(stringBuilder2, "+");
        }
        StringAppender.appendIfNotNull(stringBuilder2, metrics.getStream().getFamilyName());
        if (isBold && italic)
            StringAppender.appendIfNotNull(stringBuilder2, ",BoldItalic");
        else if (isBold)
            StringAppender.appendIfNotNull(stringBuilder2, ",Bold");
        else if (italic)
            StringAppender.appendIfNotNull(stringBuilder2, ",Italic");
        // Spaces become #20 so the name holds no raw spaces; a family My Font that is bold gives
        // My#20Font,Bold.
        styleName = StringAppender.replaceAll(stringBuilder2, " ", "#20").toString();
    }

    // Scales a value in font units to a 1000-unit em
    static int scaleToUnits(int i, int i1) {
        return MathUtils.roundToInt(i * 1000.0 / i1);
    }

    public final int getDescent() {
        // The scaled descent is negated, so a stored -200 at a scale of 1000 is reported as 200.
        return -scale(metrics.getStream().getDescent());
    }

    public final int getCapHeight() {
        return scale(metrics.getStream().getCapHeight());
    }

    @Override
    public final String getShortName() {
        return postScriptName;
    }

    public final int getStyleFlags() {
        int i = 0;
        // Bit 2 of the stream flags maps to 64 and bit 1 to 262144, and 32 is always set, so
        // stream flags 3 give 262240.
        if ((metrics.getStream().getStyleFlags() & 2) != 0)
            i |= 64;
        i |= 32;
        if ((metrics.getStream().getStyleFlags() & 1) != 0)
            i |= 262144;
        return i;
    }

    public final void drawText(String string, PdfWriter pdfWriter) throws Exception {
        // All code points go through setIndex before visitLeaf, so the metrics object sees the
        // whole string before any glyph is written.
        for (int i1 : new CodePointIterator(string)) {
            metrics.setIndex(i1);
        }
        glyphTable.visitLeaf(pdfWriter);
        for (int i1 : new CodePointIterator(string)) {
            glyphTable.visitChild(i1, pdfWriter);
        }
        glyphTable.visitEnd(pdfWriter);
    }

    public final float getItalicAngle() {
        return metrics.getStream().getItalicAngle();
    }

    public final Bounds getBounds() {
        // The lower-left corner comes from XMin and CharSpacing; width and height are XMax minus
        // XMin and YMax minus CharSpacing, each scaled.
        return new Bounds(
                scale(metrics.getStream().getXMin())
                , scale(metrics.getStream().getCharSpacing())
                , scale(metrics.getStream().getXMax() - metrics.getStream().getXMin())
                , scale(metrics.getStream().getYMax() - metrics.getStream().getCharSpacing()));
    }

    final AbstractFieldDumper getMetrics() {
        return metrics;
    }

    public final int getAscent() {
        return scale(metrics.getStream().getAscent());
    }

    public final TreeVisitor getCharMap() {
        return glyphTable;
    }

    public final String getStyleName() {
        return styleName;
    }

    final int scale(int i) {
        // With a scale of 2048, a value of 1434 gives 1434 * 1000 / 2048 = 700.2, rounded to 700.
        return scaleToUnits(i, metrics.getStream().getScale());
    }

    /**
     * Unlike drawText, this emits one glyph without calling visitLeaf or visitEnd.
     */
    public final void drawGlyph(int i, PdfWriter pdfWriter) throws Exception {
        metrics.setIndex(i);
        glyphTable.visitChild(i, pdfWriter);
    }
}
