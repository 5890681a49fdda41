package app.codec;

/**
 * The graphic state writer, handles writing ops to the underlying content
 * stream where needed and when possible to reduce output size.
 */
final class GraphicsStateWriter {

    private boolean alphaSet;

    private PaintState state;

    private ReverseStack stack = new ReverseStack();

    /**
     * True if either the fill or the stroke alpha is below 1, so a single translucent side is
     * enough.
     */
    private boolean isAlphaNonOpaque() {
        return state.getStrokeAlpha() < 1F || state.getFillAlpha() < 1F;
    }

    /**
     * Every call asks resources for an entry named by the two alphas (stroke /CA first, fill /ca
     * second) and writes a gs operator for it.
     */
    private void setAlphas(float stroke, float fill, PdfStreamWriter writer, PdfResources resources) throws Exception {
        writer.writeNameValue("/{0} gs", resources.createAlphaState(stroke, fill).getShortName());
        state.setFillAlpha(fill);
        state.setStrokeAlpha(stroke);
    }

    /**
     * Keeps the other side's current alpha, so only one side changes in effect.
     */
    private void setAlpha(float alpha, boolean stroke, PdfStreamWriter writer, PdfResources resources) throws Exception {
        setAlphas(stroke ? alpha : state.getStrokeAlpha(), stroke ? state.getFillAlpha() : alpha, writer, resources);
    }

    final boolean isLineWidthSame(float width) {
        return MathUtils.approxEquals(width, state.getStrokeWidth());
    }

    /**
     * Checks whether the font and font size are already set.
     * @param font the new font.
     * @param size the new size.
     * @return true if the font is already set, false otherwise.
     */
    final boolean isFontSame(AbstractFontDescriptor font, float size) {
        return font == state.getFont() && MathUtils.approxEquals(size, state.getFontSize());
    }

    /**
     * Restores the graphic state to defaults.
     */
    final void resetState() {
        // Only the current state is replaced, and saved states on the stack are left as they are.
        state = new PaintState();
    }

    /**
     * 
     * @return the current graphics state object
     */
    final PaintState getState() {
        return state;
    }

    /**
     * Writes the text rendering mode operation to the underlying writer if it
     * differs from the current one.
     * @param mode The text rendering mode.
     * @throws Exception 
     */
    final void setTextRenderingMode(int mode, PdfStreamWriter writer) throws Exception {
        if(isTextRenderingModeSame(mode)) {
            return;
        }
        state.setTextRenderingMode(mode);
        writer.writeNameValue("{0} Tr", FloatFormatter.toIntString(mode));
    }

    /**
     * Returns a value indicating if the specified text rendering mode matches the
     * currently specified one.
     * @param mode The new text rendering mode.
     * @return true if the new mode matches the current, false otherwise.
     */
    final boolean isTextRenderingModeSame(int mode) {
        return mode == state.getTextRenderingMode();
    }

    /**
     * Resets the 'current alpha' values to defaults if necessary.
     * @param writer The writer.
     * @param resources The resources dict to add resources to.
     * @throws Exception 
     */
    final void resetAlpha(PdfStreamWriter writer, PdfResources resources) throws Exception {
        if (!isAlphaNonOpaque()) {
            return;
        }
        // Both sides go back to 1 together in a single gs operator.
        setAlphas(1F, 1F, writer, resources);
    }

    /**
     * Sets the miter limit, generates the necessary operation if required.
     * @param limit The new miter limit.
     * @throws Exception 
     */
    final void setMiterLimit(float limit, PdfStreamWriter writer) throws Exception {
        if(MathUtils.approxEquals(limit, state.getMiterLimit())) {
            return;
        }
        state.setMiterLimit(limit);
        writer.writeNameValue("{0} M", PdfWriter.formatFloat(limit));
    }

    /**
     * Sets the line width for stroking operations.
     * @param width The new line width.
     * @throws Exception 
     */
    final void setLineWidth(float width, PdfStreamWriter writer) throws Exception {
        if(isLineWidthSame(width)) {
            return;
        }
        state.setStrokeWidth(width);
        writer.writeNameValue("{0} w", PdfWriter.formatFloat(width));
    }

    /**
     * Sets the line cap style for stroking operations, generates the necessary
     * operation if required.
     * @param cap the cap style for stroking operations.
     * @throws Exception 
     */
    final void setLineCap(int cap, PdfStreamWriter writer) throws Exception {
        if(cap == state.getStrokeCap()) {
            return;
        }
        state.setStrokeCap(cap);
        writer.writeNameValue("{0} J", FloatFormatter.toIntString(cap));
    }

    /**
     * Sets the color used during drawing operations, also sets the necessary
     * operations on the underlying writer to reflect the color state if
     * required.
     * @param color The new color.
     * @param stroke Whether the color is to be used in a stroke operation.
     * @param writer The target writer.
     * @param resources The resources dict to add resources to.
     * @throws Exception 
     */
    final void setColor(RgbColor color, boolean stroke, PdfStreamWriter writer, PdfResources resources) throws Exception {
        if(isColorSame(color, stroke)) {
            return;
        }
        
        // State is updated before any operator is written. The alpha branch below may emit a gs op
        // ahead of the color op.
        ColorSpace space = ColorSpace.fromColor(color);
        state.setSpace(stroke, space);
        state.setColor(stroke, color);

        // Alpha is a 0 to 255 byte scaled to 0 to 1. For example, 128 gives 128/255, about 0.502.
        if(color.alpha() < 255) {
            setAlpha(color.alpha() / 255F, stroke, writer, resources);
            alphaSet = true;
        } else if(isAlphaNonOpaque()) {
            setAlpha(1F, stroke, writer, resources);
        }
        writer.writeThreeStrings("{0} {1}", space.describe(color), stroke ? space.getStrokeOperator() : space.getFillOperator());
    }

    /**
     * Selects the named color for stroking or filling, resetting the alpha
     * values first.
     * @param name The resource name.
     * @param stroke Whether it is used in a stroke operation.
     * @param writer The target writer.
     * @param resources The resources dict to add resources to.
     * @throws Exception 
     */
    final void setColorSpace(String name, boolean stroke, PdfStreamWriter writer, PdfResources resources) throws Exception {
        // reset the alpha values to 1 if needed
        resetAlpha(writer, resources);
        // The color space operator is written only if the space is not already the pattern
        // space. The SCN or scn operator is always written.
        if(state.getSpace(stroke) != ColorSpace.getPatternSpace()) {
            state.setSpace(stroke, ColorSpace.getPatternSpace());
            writer.writeThreeStrings("{0} {1}", ColorSpace.getPatternSpace().getLabel(), stroke ? "CS" : "cs");
        }
        writer.writeThreeStrings("/{0} {1}", name, stroke ? "SCN" : "scn");
    }

    /**
     * Tests whether the specified new color actually represents a change of
     * color state.
     * @param newColor The new color to be used.
     * @param stroke Whether the operation will be used in a stroking operation.
     * @return true if the colors are the same, false otherwise.
     */
    final boolean isColorSame(RgbColor newColor, boolean stroke) {
        ColorSpace space = ColorSpace.fromColor(newColor);
        // Both the color space and the color must match. The same RGB values in another space
        // count as a change.
        return state.getSpace(stroke) == space
                && RgbColor.colorsEqual(state.getColor(stroke), newColor);
    }

    /**
     * Writes a matrix to the underlying stream and appends it to the current
     * CTM. Note that no checking is done for it being the same as the current
     * matrix, so the caller should check before calling this method.
     * @param matrix The new matrix to be appended.
     * @param writer The writer to receive the matrix operation
     * @throws Exception 
     */
    final void concatMatrix(AffineMatrix matrix, PdfStreamWriter writer) throws Exception {
        writer.writeMatrixOperator(matrix, "cm");
        // The CTM is updated after writing cm, so later normalize calls use the new transform.
        state.getMatrix().concat(matrix, 0);
    }

    /**
     * Sets the font if the specified font information represents a different
     * font to the currently set one, or the size is different. If the font
     * and size are the same, then nothing will be written to the stream.
     * @param font The new font information.
     * @param size The new font size information.
     * @throws Exception 
     */
    final void setFont(AbstractFontDescriptor font, float size, PdfStreamWriter writer) throws Exception {
        if(isFontSame(font, size)) {
            return;
        }
        state.setFont(font);
        state.setFontSize(size);
        writer.writeThreeStrings("/{0} {1} Tf", font.getShortName(), PdfWriter.formatFloat(size));
    }

    /**
     * Sets the line join style for stroking operations, generates the
     * necessary operation if required.
     * @param join the join style.
     * @param writer The target writer.
     * @throws Exception 
     */
    final void setLineJoin(int join, PdfStreamWriter writer) throws Exception {
        if(join == state.getStrokeJoin()) {
            return;
        }
        state.setStrokeJoin(join);
        writer.writeNameValue("{0} j", FloatFormatter.toIntString(join));
    }

    /**
     * Pushes the graphic state onto the stack, and adds the push operator to
     * the underlying stream.
     * @param writer The writer to receive the operation.
     * @throws Exception 
     */
    final void saveState(PdfStreamWriter writer) throws Exception {
        // The q operator and the push must stay paired, and each restoreState relies on an earlier
        // saveState.
        writer.writeName("q");
        stack.push(state.copy());
    }

    /**
     * Restores the graphic state from the stack, and adds the restore operator
     * to the underlying stream.
     * @param writer The writer to receive the op.
     * @throws Exception 
     */
    final void restoreState(PdfStreamWriter writer) throws Exception {
        writer.writeName("Q");
        // The popped object becomes the live state, and nothing changed since the matching
        // saveState survives.
        state = (PaintState) stack.pop();
    }

    /**
     * Converts the supplied long as if it were coordinates into a point and
     * transforms it by the current CTM.
     * @param coords The packed coordinates to be normalized.
     * @return A long representing the packed transformed coords.
     */
    final long normalizeLong(long coords) {
        // Wrapped in a one-element array because normalize transforms its array in place.
        long[] workspace = {coords};
        state.getMatrix().transformPoints(workspace);
        return workspace[0];
    }

    /**
     * Takes a rectangle given by its raw coords, and transforms it by the
     * current CTM returning a new transformed and axis aligned representation.
     * @param bounds the rectangle to transform.
     * @return a rectangle representing the transformed rectangle.
     */
    final Bounds normalizeRect(Bounds bounds) {
        // Only these two corners are transformed. The result takes the smaller x and y as origin
        // and the absolute differences as size. For example, corners (10,50) and (30,20) give
        // origin (10,20) and size 20 by 30.
        long[] workspace = {PointPacking.packFloats(bounds.getLeft(), bounds.getTop()),
            PointPacking.packFloats(bounds.getRight(), bounds.getBottom())};
        state.getMatrix().transformPoints(workspace);
        return new Bounds(Math.min(Float.intBitsToFloat((int) workspace[0]), Float.intBitsToFloat((int) workspace[1])),
                Math.min(PointPacking.highFloat(workspace[0]), PointPacking.highFloat(workspace[1])),
                Math.abs(Float.intBitsToFloat((int) workspace[0]) - Float.intBitsToFloat((int) workspace[1])),
                Math.abs(PointPacking.highFloat(workspace[0]) - PointPacking.highFloat(workspace[1])));
    }
}
