package app.codec;

/**
 * Writes a stitching function after converting it to sampled form.
 */
final class PdfImageStream extends RangeFunction {
    private SampledFunction params;

    private PdfImageStream(FormContext context, SampledFunction args) throws Exception {
        super(context, args.getInputCount(), args.getOutputCount(), args.getDomain(), args.getRange());
        this.params = args;
    }

    static PdfImageStream create(FormContext context, StitchingFunction function) throws Exception {
        return new PdfImageStream(context, SampledFunction.fromStitching(function));
    }

    @Override
    protected final void beforeWrite() throws Exception {
        params.writeSamples(getWriter());
    }

    @Override
    final void writeHeader(PdfWriter sw) throws Exception {
        // Base entries come first, and /Size is then a one-element array holding the sample count.
        super.writeHeader(sw);
        sw.writeIntArrayEntry("/Size", new int[]{params.getSampleCount()});
        sw.writeIntEntry("/BitsPerSample", params.getBitsPerSample());
    }
}
