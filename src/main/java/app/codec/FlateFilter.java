/*
 * PDF stream filter that wraps its input in a run-length encoder, names /RunLengthDecode as its
 * filter and has no decode parameters.
 */
package app.codec;

final class FlateFilter extends PdfStreamFilter {

    @Override
    final DataStream encode(DataStream input) {
        return new RunLengthEncoder(input);
    }

    @Override
    final String getDecodeParms() {
        return null;
    }

    @Override
    final String getFilterName() {
        return "/RunLengthDecode";
    }

}
