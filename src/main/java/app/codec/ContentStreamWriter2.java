package app.codec;

final class ContentStreamWriter2 extends XmlStreamWriter {
    public ContentStreamWriter2(DataStream output) throws Exception {
        super(output, true);
    }
    
    /**
     * Writes a single attribute holding x, y, width and height in that order, separated by commas.
     */
    public final void writeMatrix(String name, Rectangle rect) throws Exception {
        String value = StringUtils4.format("{0},{1},{2},{3}",
                FormatUtil.formatFloat(rect.getX()),
                FormatUtil.formatFloat(rect.getY()),
                FormatUtil.formatFloat(rect.getWidth()),
                FormatUtil.formatFloat(rect.getHeight()));
        super.writeAttribute(name, value);
    }
    
    public final void writeFloat(String name, float value) throws Exception {
        super.writeAttribute(name, FormatUtil.formatFloat(value));
    }
    
    /**
     * Doubles use formatDoubleFull, while the float overloads use formatFloat.
     */
    public final void writeDouble(String name, double value) throws Exception {
        super.writeAttribute(name, FormatUtil.formatDoubleFull(value));
    }
    
    /**
     * Written as "x,y" with no spaces.
     */
    public final void writePair(String name, float x, float y) throws Exception {
        super.writeAttribute(name, StringUtils4.format("{0},{1}", FormatUtil.formatFloat(x), FormatUtil.formatFloat(y)));
    }
    
    /**
     * Writes the six matrix entries a through f in order as one comma-separated attribute.
     */
    public final void writeRectangle(String name, AffineMatrix matrix) throws Exception {
        String value = StringUtils4.format("{0},{1},{2},{3},{4},{5}",
                FormatUtil.formatFloat(matrix.getA()),
                FormatUtil.formatFloat(matrix.getB()),
                FormatUtil.formatFloat(matrix.getC()),
                FormatUtil.formatFloat(matrix.getD()),
                FormatUtil.formatFloat(matrix.getE()),
                FormatUtil.formatFloat(matrix.getF()));
        super.writeAttribute(name, value);
    }
    
    public final void writeName(String name, RgbColor color) throws Exception {
        // The attribute is "#" followed by the eight-digit form of getRgb().
        String hex = FormatUtil.formatIntEightDigits(color.getRgb());
        super.writeAttribute(name, StringUtils4.format("#{0}", hex));
    }
}
