/*
 * Writes an XML content stream in which numbers, points, boxes, six-value matrices and colours are
 * formatted into comma-separated attribute text. Every value goes through FloatFormatter and then
 * into the inherited writeAttribute. writeStartDocument must come first, so that attributes have
 * an open root element to land on.
 */
package app.codec;

final class ContentStreamWriter2 extends XmlStreamWriter {
    public ContentStreamWriter2(DataStream output) throws Exception {
        super(output, true);
    }
    
    /**
     * Takes a Bounds and writes x, y, width and height in that order, for example "x,y,w,h", with
     * each part from formatFloat.
     */
    public final void writeMatrix(String name, Bounds rect) throws Exception {
        String value = StringUtils4.format("{0},{1},{2},{3}",
                FloatFormatter.formatFloat(rect.getX()),
                FloatFormatter.formatFloat(rect.getY()),
                FloatFormatter.formatFloat(rect.getWidth()),
                FloatFormatter.formatFloat(rect.getHeight()));
        super.writeAttribute(name, value);
    }
    
    public final void writeFloat(String name, float value) throws Exception {
        super.writeAttribute(name, FloatFormatter.formatFloat(value));
    }
    
    /**
     * Uses formatDoubleFull rather than formatFloat, so double values keep their own formatting
     * path instead of the float one.
     */
    public final void writeDouble(String name, double value) throws Exception {
        super.writeAttribute(name, FloatFormatter.formatDoubleFull(value));
    }
    
    /**
     * Writes the two floats as a single "x,y" attribute value.
     */
    public final void writePair(String name, float x, float y) throws Exception {
        super.writeAttribute(name, StringUtils4.format("{0},{1}", FloatFormatter.formatFloat(x), FloatFormatter.formatFloat(y)));
    }
    
    /**
     * Takes an AffineMatrix and writes its six components in the order a, b, c, d, e, f.
     */
    public final void writeRectangle(String name, AffineMatrix matrix) throws Exception {
        String value = StringUtils4.format("{0},{1},{2},{3},{4},{5}",
                FloatFormatter.formatFloat(matrix.getA()),
                FloatFormatter.formatFloat(matrix.getB()),
                FloatFormatter.formatFloat(matrix.getC()),
                FloatFormatter.formatFloat(matrix.getD()),
                FloatFormatter.formatFloat(matrix.getE()),
                FloatFormatter.formatFloat(matrix.getF()));
        super.writeAttribute(name, value);
    }
    
    public final void writeName(String name, RgbColor color) throws Exception {
        // The packed RGB integer is formatted to eight digits and prefixed with "#". The attribute
        // therefore carries whatever getRgb packs, including any high-order bits.
        String hex = FloatFormatter.formatIntEightDigits(color.getRgb());
        super.writeAttribute(name, StringUtils4.format("#{0}", hex));
    }

    /** Starts the document and opens its root element. */
    public final void writeStartDocument(String rootName) throws Exception {
        // startDocument has to run before the root element opens, because writeStartElement relies
        // on the document having begun.
        startDocument();
        writeStartElement(rootName);
    }
}
