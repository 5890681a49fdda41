package app.codec;

/**DCT 编码图像的过滤器。 <p> 例如，可以用来写 JPEG 图像。*/
final class DctDecodeFilter extends PdfStreamFilter {
    private int bitsPerComponent;
    private int columns;
    private int colors;
    private boolean colorTransform = true;

    void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    void setColumns(int value) {
        columns = value;
    }

    void setColors(int value) {
        colors = value;
    }

    /** Off writes ColorTransform 0: the samples are not YCbCr-converted on decoding. */
    void setColorTransform(boolean value) {
        colorTransform = value;
    }

    @Override
    final DataStream encode(final DataStream result) {
        // Passes data through unchanged, so the input must already be DCT-encoded.
        return new ForwardingOutput(result);
    }

    @Override
    final String getDecodeParms() {
        // Only a turned-off colour transform is written; the other values are in the JPEG itself.
        return colorTransform ? null : "<</ColorTransform 0>>";
    }

    @Override
    final String getFilterName() {
        return "/DCTDecode";
    }
}
