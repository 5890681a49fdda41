/*
 * Writes PostScript painting operators through the context's writer: fills, strokes with line
 * width, cap, join, miter limit and dash settings, and glyph setup with transform, clip, font,
 * position and color. Fill and stroke are wrapped in gsave and grestore, so their color and line
 * settings do not persist. A single pattern helper, created lazily, writes brush colors for both.
 */
package app.codec;

final class PsPainter {

    private PatternWriter lineStyleHelper;
    private ProcessingContext context;

    PsPainter(ProcessingContext ctx) {
        this.context = ctx;
    }

    /**
     * Despite its field name, this one helper serves both fills and strokes; it is created on
     * first use and then reused.
     */
    private PatternWriter getFillHelper() {
        if (lineStyleHelper == null) {
            lineStyleHelper = new PatternWriter(
                this.context);
        }
        
        return lineStyleHelper;
    }

    final void fillShape(Brush brush) throws Exception {

        // A missing or empty brush writes nothing, not even gsave.
        if (brush == null || brush.isEmpty()) {
            return;
        }

        context.getFontSource().writeOperator("gsave");
        getFillHelper().writeColor(brush);
        context.getFontSource().writeOperator("fill");
        context.getFontSource().writeOperator("grestore");
    }

    final void strokeShape(StrokeStyle style) throws Exception {

        // Nothing is written unless there is a style whose brush exists and is not empty.
        if (style == null || 
            style.getBrush() == null || 
            style.getBrush().isEmpty()) 
        {
            return; // No line.
        }

        context.getFontSource().writeOperator("gsave");
        getFillHelper().writeColor(style.getBrush());

        //=== Write line width, cap and join. ===

        context.getFontSource().formatWidth("{0} setlinewidth", 
            FloatFormatter.formatFloatGeneral(style.getWidth()));

        int cap = DashPatterns.mapLineCap(style);
        context.getFontSource().formatWidth("{0} setlinecap", 
            Integer.toString(cap));

        int join =  DashPatterns.mapLineJoin(style);
        context.getFontSource().formatWidth("{0} setlinejoin", 
            Integer.toString(join));

        // The miter limit is written only when the style's line cap hint is 3.
        if (style.getLineCapHint() == 3) {
            context.getFontSource().formatWidth("{0} setmiterlimit", 
                FloatFormatter.formatFloatGeneral(style.getMiterLimit()));
        }

        //=== Write dash pattern. ===

        if (style.getDashStyle() != 0) {
            // The dash array is computed with a flag that tells whether the mapped cap is
            // non-zero.
            float[] fs = DashPatterns.dashPattern(style, cap != 0);
            context.getFontSource().writeFloats(fs);
            context.getFontSource().writeSpace();
            // setdash takes the array and then the dash offset.
            context.getFontSource().writeText(
                FloatFormatter.formatFloatGeneral(style.getDashOffset()));
            context.getFontSource().writeOperator("setdash");
        }

        context.getFontSource().writeOperator("stroke");
        context.getFontSource().writeOperator("grestore");
    }

    /**
     * Writes no gsave or grestore and no show operator, so the transform, clip, font, Y flip and
     * color set here stay in the graphics state after it returns.
     */
    final void drawGlyph(TextNode node) throws Exception {

        //=== Apply the node's transform. ===

        AffineMatrix matrix;

        if (node.getTransform() != null) {
            matrix = node.getTransform().getMatrix();
        } else {
            matrix = new AffineMatrix();
        }

        // For fonts that support vertical layout, the node's built transform is multiplied into
        // the matrix.
        if (node.getFont().supportsVertical()) {
            matrix.multiply(node.buildTransform());
        }

        // An identity matrix is skipped, which avoids writing a redundant concat.
        if (!matrix.isIdentity()) {
            context.getFontSource().writeConcat(matrix);
        }

        //=== Mask character by clipping through character path. ===

        if (NodeCheckUtil.hasClip(node)) {
            context.getFontSource().writeClip(node.getClip());
        }

        //=== Put glyph. ===

        FontCMapWriter fontEntry = context.getFontEntry(node.getFont()
            .getFont());

        // The font entry comes from the shared context, so each PostScript font name maps to one
        // CMap name; the font is selected as /AW plus that name at the node's size.
        context.getFontSource().writeText(StringUtils4.format("/AW{0}", 
            fontEntry.cmapName()));
        context.getFontSource().writeText(FloatFormatter.formatFloatGeneral(node.getFont().getSize()));
        context.getFontSource().writeOperator("selectfont");
        // The position is a packed long: the cast to int keeps its low 32 bits, which are read as
        // the x float, and PointPacking.highFloat gives y.
        context.getFontSource().writeFormattedLine("{0} {1} moveto", 
            FloatFormatter.formatFloat(Float.intBitsToFloat(
                (int)node.getPosition())), 
            FloatFormatter.formatFloat(PointPacking.highFloat(node.getPosition())));

        // Invert the Y axis so the glyph is drawn upright.
        AffineMatrix flip = new AffineMatrix();
        flip.scale(1.0F, -1.0F);
        context.getFontSource().writeConcat(flip);

        // Apply the color.
        context.getFontSource().formatWidth("{0} setrgbcolor", 
            PdfWriter.formatColor(node.getColor()));
    }
}
