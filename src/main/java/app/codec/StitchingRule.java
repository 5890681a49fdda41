/*
 * Serves as one PDF pattern object for a gradient: the constructor creates the sampled function
 * stream, writeContent emits the pattern dictionary that refers to that stream, and writeObject
 * writes the stream itself. accepts lets callers reuse this object instead of writing a duplicate
 * pattern.
 */
package app.codec;

import java.util.Arrays;

/**
 * A PDF shading pattern (pattern type 2) painting a {@link StitchingFunction} as an axial RGB shading
 * from the left to the right edge of its bounds (its matrix turns it); the colours come from the
 * function in sampled form.
 */
final class StitchingRule extends Container implements NamedRule {
    private final StitchingFunction gradient;
    private final AffineMatrix matrix;
    private final PdfImageStream function;

    StitchingRule(FormContext context, StitchingFunction gradient, AffineMatrix matrix) throws Exception {
        super(context);
        this.gradient = gradient;
        this.matrix = matrix;
        // The function stream is created once here, so the /Function entry and writeObject refer
        // to the same object.
        this.function = PdfImageStream.create(context, gradient);
    }

    @Override
    public final boolean accepts(Brush paint, AffineMatrix pathTransform) {
        // Only the same gradient under the same pattern matrix can reuse this pattern.
        return paint == gradient && Arrays.equals(matrix.toArray(), pathTransform.toArray());
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        Bounds bounds = gradient.getBounds();
        writer.writeDictStart();
        writer.writeEntryIfPresent("/Type", "/Pattern");
        writer.writeIntEntry("/PatternType", 2);
        writer.writeKey("/Shading");
        writer.writeDictStart();
        writer.writeIntEntry("/ShadingType", 2);
        writer.writeEntryIfPresent("/ColorSpace", "/DeviceRGB");
        // Both points use the start Y, so the axis is horizontal in pattern space; bounds from
        // (0,0) to (100,50) give coords 0 0 100 0.
        writer.writeFloatArrayEntry("/Coords",
                new float[] {bounds.getStartX(), bounds.getStartY(), bounds.getEndX(), bounds.getStartY()});
        writer.writeEntryIfPresent("/Function", function.getReference());
        // Extending both ends paints the end colours beyond the axis.
        writer.writeBooleanArrayEntry("/Extend", new boolean[] {true, true});
        writer.writeDictEnd();
        writer.writeMatrixEntry("/Matrix", matrix);
        writer.writeDictEnd();
    }

    @Override
    protected final void writeObject(AppearanceContext context) throws Exception {
        function.write(context);
    }
}
