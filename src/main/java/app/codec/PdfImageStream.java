/*
 * Writes a stitching function as a sampled function. create converts it with
 * SampledFunction.fromStitching, and the constructor passes the input and output counts, domain
 * and range to the base class. The header adds /Size and /BitsPerSample, and beforeWrite emits the
 * sample data through the writer.
 */
package app.codec;

final class PdfImageStream extends RangeFunction {
    private SampledFunction sampledFunction;

    private PdfImageStream(FormContext context, SampledFunction sampledFunction) throws Exception {
        super(context, sampledFunction.getInputCount(), sampledFunction.getOutputCount(), sampledFunction.getDomain(), sampledFunction.getRange());
        this.sampledFunction = sampledFunction;
    }

    static PdfImageStream create(FormContext context, StitchingFunction function) throws Exception {
        return new PdfImageStream(context, SampledFunction.fromStitching(function));
    }

    @Override
    protected final void beforeWrite() throws Exception {
        sampledFunction.writeSamples(getWriter());
    }

    @Override
    final void writeHeader(PdfWriter sw) throws Exception {
        super.writeHeader(sw);
        // /Size is written as a single-element array that holds the sample count.
        sw.writeIntArrayEntry("/Size", new int[]{sampledFunction.getSampleCount()});
        sw.writeIntEntry("/BitsPerSample", sampledFunction.getBitsPerSample());
    }
}
