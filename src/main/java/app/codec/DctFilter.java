/*
 * Sets up LZW compression for a PDF stream and the dictionary entries that describe it. Callers
 * set the sample shape and whether the PNG predictor is used. getDecodeParms and encode both read
 * these fields when called, so the setters must run first for the written /DecodeParms and the
 * LzwDecoder's actual predictor to agree.
 */
package app.codec;

/**
 * The LZW stream filter (/LZWDecode), encoded by {@link LzwDecoder}. With the colour transform set,
 * the rows first go through the PNG predictor (/Predictor 15) and /DecodeParms names it with the
 * colours, bits per component and columns it needs.
 */
final class DctFilter extends PdfStreamFilter {
    private int bitsPerComponent = 8;
    private int columns = 1;
    private int colors = 1;
    private boolean colorTransform;

    void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    /** Samples per row. */
    void setColumns(int value) {
        columns = value;
    }

    void setColors(int value) {
        colors = value;
    }

    /** Whether the PNG predictor is applied before encoding. */
    void setColorTransform(boolean value) {
        colorTransform = value;
    }

    /**
     * This value ties the written parameters to the encoder: 15 when the transform is on, 1 (no
     * prediction) otherwise. Both getDecodeParms and encode take their predictor from here.
     */
    private int getPredictor() {
        return colorTransform ? 15 : 1;
    }

    @Override
    final String getDecodeParms() {
        // Without the predictor the colour, bit and column values play no part, so no parameter
        // dictionary is built.
        if (!colorTransform) {
            return null;
        }
        // With colors 3, bitsPerComponent 8 and columns 100 this yields "<</Predictor 15 /Colors 3
        // /BitsPerComponent 8 /Columns 100>>".
        return "<</Predictor " + getPredictor() + " /Colors " + colors + " /BitsPerComponent "
                + bitsPerComponent + " /Columns " + columns + ">>";
    }

    @Override
    final String getFilterName() {
        return "/LZWDecode";
    }

    @Override
    final DataStream encode(DataStream output) {
        // Each call wraps the given output in a new LzwDecoder built from the current field
        // values.
        return new LzwDecoder(output, getPredictor(), colors, bitsPerComponent, columns);
    }
}
