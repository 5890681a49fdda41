package app.codec;

/**
 * An output object for writing tiling patterns.
 *
 * <p>
 * The bounding box, the x step and the y step of the pattern all come from
 * {@link #getXStep()} and {@link #getYStep()}, which subclasses implement.
 */
abstract class PdfTilingPattern extends PdfStreamWriter implements NamedRule {

    private PaintWriter content;

    private AffineMatrix matrix;

    private PdfResources resources;

    /**
     * Constructs a tiling pattern with a transform.
     *
     * @param context the context
     * @param matrix  the pattern matrix
     */
    protected PdfTilingPattern(FormContext context, AffineMatrix matrix)
            throws Exception
    {
        super(context);
        this.matrix = matrix;
        resources = new PdfResources(context);
        // The content writer shares this pattern's resources, so anything it draws registers in
        // the dictionary written under /Resources.
        content = new PaintWriter(getContext(), resources, this);
    }

    @Override
    final void writeHeader(PdfWriter pdfWrite) throws Exception {
        pdfWrite.writeEntryIfPresent("/Type", "/Pattern");
        // Pattern type 1 is a tiling pattern. Paint type 1 means the tile supplies its own
        // colours. Tiling type 3 allows spacing adjusted for faster tiling.
        pdfWrite.writeIntEntry("/PatternType", 1);
        pdfWrite.writeIntEntry("/PaintType", 1);
        pdfWrite.writeIntEntry("/TilingType", 3);
        // The bounding box spans exactly one period, so tiles abut. For example, steps 10 and 20
        // give the box 0 0 10 20.
        Bounds bounds = new Bounds(0f, 0f, getXStep(), getYStep());
        pdfWrite.writeRectEntry("/BBox", bounds);
        pdfWrite.writeIntEntry("/XStep", getXStep());
        pdfWrite.writeIntEntry("/YStep", getYStep());
        pdfWrite.writeString("/Resources");
        resources.writeTo(pdfWrite);
        pdfWrite.writeMatrixEntry("/Matrix", this.matrix);
    }

    /**
     * Get the tile's graphics context.
     */
    protected final PaintWriter getContent() {
        return this.content;
    }

    /**
     * Get the tile transform.
     */
    protected final AffineMatrix getMatrix() {
        return this.matrix;
    }

    /**
     * Gets the pattern's X tiling period.
     */
    protected abstract int getXStep();

    /**
     * Gets the pattern's Y tiling period.
     */
    protected abstract int getYStep();

    @Override
    public final boolean accepts(Brush color, AffineMatrix matrix) {
        // No brush and matrix pair is ever reported as matching this pattern.
        return false;
    }
}
