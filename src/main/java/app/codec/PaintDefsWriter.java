/*
 * Turns Brush objects into SVG paint values and later writes the definitions those values point
 * to. formatPaint returns a hex color for kind 0. For gradient, hatch and texture kinds it returns
 * a url reference to an id obtained from one of three PrefixGenerator tables. writeGradients then
 * walks each table and emits a linearGradient or pattern element per entry, so formatPaint must
 * run for every painted brush before writeGradients, or the referenced ids have no matching
 * definition.
 */
package app.codec;

import java.util.Map;

final class PaintDefsWriter extends CurveBound {
    private XmlStreamWriter writer;
    private PrefixGenerator gradients;
    private PrefixGenerator hatches;
    private PrefixGenerator textures;

    public PaintDefsWriter(final SvgDefsWriter svgDefsWriter, final XmlStreamWriter writer) {
        super(svgDefsWriter);
        this.writer = writer;
        this.gradients = new PrefixGenerator(svgDefsWriter, "gradient{0}");
        this.hatches = new PrefixGenerator(svgDefsWriter, "hatch{0}");
        this.textures = new PrefixGenerator(svgDefsWriter, "texture{0}");
    }

    /**
     * Kind 0 yields its alpha over 255 (128 gives about 0.502), kind 2 its threshold, and any
     * other kind or null gives 1. Results outside 0 to 1 also fall back to 1.
     */
    static float opacityOf(final Brush brush) {
        float n;
        if (brush != null) {
            final int kind = brush.getKind();
            if (kind != 0) {
                if (kind != 2) {
                    n = 1.0f;
                }
                else {
                    n = ((CompressedImage)brush).getThreshold();
                }
            }
            else {
                n = ((ColorSource)brush).getValue().alpha() / 255.0f;
            }
        }
        else {
            n = 1.0f;
        }
        if (n < 0.0f || n > 1.0f) {
            n = 1.0f;
        }
        return n;
    }

    private void writePattern(final byte[] array, final AffineMatrix affineMatrix, final String s) throws Exception {
        // The tile size comes from the image's own pixel width and height, with the tile anchored
        // at 0,0 in user space.
        final PageBox2 readImageInfoAuto = ImageFormatUtils.readImageInfoAuto(array);
        this.writer.writeStartElement("pattern");
        this.writer.writeAttribute("id", s);
        this.writer.writeAttribute("patternUnits", "userSpaceOnUse");
        this.writer.writeAttribute("patternContentUnits", "userSpaceOnUse");
        this.writer.writeAttribute("x", "0");
        this.writer.writeAttribute("y", "0");
        this.writer.writeAttribute("width", FloatFormatter.formatFloat(readImageInfoAuto.getPixelWidth()));
        this.writer.writeAttribute("height", FloatFormatter.formatFloat(readImageInfoAuto.getHeight()));
        if (affineMatrix != null) {
            this.writer.writeAttribute("patternTransform", CssFormatter.toCssMatrix(affineMatrix, 9));
        }
        this.writer.writeStartElement("use");
        // The inner use element points at the id returned by encodeBytes for these same bytes, so
        // the pattern repeats that image.
        this.writer.writeAttribute("xlink:href", StringUtils4.format("#{0}", this.getCurve().encodeBytes(array, null)));
        this.writer.writeAttribute("width", FloatFormatter.formatFloat(readImageInfoAuto.getPixelWidth()));
        this.writer.writeAttribute("height", FloatFormatter.formatFloat(readImageInfoAuto.getHeight()));
        this.writer.writeEndElement();
        this.writer.writeEndElement();
    }

    private void writeStop(final RgbColor rgbColor, final float n) {
        this.writer.writeStartElement("stop");
        this.writer.writeAttribute("offset", FloatFormatter.formatFloat(n));
        this.writer.writeAttribute("stop-color", CssFormatter.toHex(rgbColor));
        final float n2 = rgbColor.alpha() / 255.0f;
        // Opacity is written only below 1: alpha 255 leaves stop-opacity out, and alpha 64 writes
        // about 0.251.
        if (n2 >= 0.0f && n2 < 1.0f) {
            this.writer.writeAttribute("stop-opacity", FloatFormatter.formatFloat(n2));
        }
        this.writer.writeEndElement();
    }

    final void writeGradients() throws Exception {
        // Keys are the generated ids and values are the registered brushes; each gradient entry is
        // cast to StitchingFunction, so only kind 3 brushes may be in this table.
        for (final Map.Entry entry : (Iterable<Map.Entry>)this.gradients) {
            final Brush brush = (Brush)entry.getValue();
            final String s = (String)entry.getKey();
            final StitchingFunction linearGradientPaint = (StitchingFunction)brush;
            this.writer.writeStartElement("linearGradient");
            this.writer.writeAttribute("id", s);
            this.writer.writeAttribute("gradientUnits", "userSpaceOnUse");
            // Repeat spread tiles the color ramp beyond the x1,y1 to x2,y2 segment.
            this.writer.writeAttribute("spreadMethod", "repeat");
            this.writer.writeAttribute("x1", FloatFormatter.formatFloat(linearGradientPaint.getBounds().getStartX()));
            this.writer.writeAttribute("y1", FloatFormatter.formatFloat(linearGradientPaint.getBounds().getStartY()));
            this.writer.writeAttribute("x2", FloatFormatter.formatFloat(linearGradientPaint.getBounds().getEndX()));
            this.writer.writeAttribute("y2", FloatFormatter.formatFloat(linearGradientPaint.getBounds().getEndY()));
            if (linearGradientPaint.getMatrix() != null) {
                this.writer.writeAttribute("gradientTransform", CssFormatter.toCssMatrix(linearGradientPaint.getMatrix(), 9));
            }
            // With no stops, the gradient runs from the start color at offset 0 to the end color
            // at offset 1.
            if (linearGradientPaint.getStops() == null || linearGradientPaint.getStops().length == 0) {
                this.writeStop(linearGradientPaint.getStartColor(), 0.0f);
                this.writeStop(linearGradientPaint.getEndColor(), 1.0f);
            }
            else {
                for (final ColorStop stop : linearGradientPaint.getStops()) {
                    this.writeStop(stop.getColorSpace(), stop.getWeight());
                }
            }
            this.writer.writeEndElement();
        }
        for (final Map.Entry entry2 : (Iterable<Map.Entry>)this.hatches) {
            final Brush brush2 = (Brush)entry2.getValue();
            final String s2 = (String)entry2.getKey();
            // Hatch patterns get no transform.
            this.writePattern(HatchPatternCache.getPattern((BoundedPair)brush2), null, s2);
        }
        for (final Map.Entry entry3 : (Iterable<Map.Entry>)this.textures) {
            final Brush brush3 = (Brush)entry3.getValue();
            final String s3 = (String)entry3.getKey();
            CompressedImage compressedImage;
            // Kind 4 brushes are first rendered to a CompressedImage; other texture entries
            // already are one.
            if (brush3.getKind() == 4) {
                compressedImage = BrushPainter.renderWithDefaults((TreeNode)brush3);
            }
            else {
                compressedImage = (CompressedImage)brush3;
            }
            final BitmapImage bitmapImage = new BitmapImage(compressedImage);
            try {
                this.writePattern(this.getCurve().getCache().convertImage(bitmapImage), compressedImage.getMatrix(), s3);
            }
            finally {
                bitmapImage.dispose();
            }
        }
    }

    final String formatPaint(final Brush brush) {
        if (brush == null) {
            return "none";
        }
        final int kind = brush.getKind();
        // Kind 1 goes to hatches, 2 and 4 to textures, and 3 to gradients; any other kind paints
        // nothing.
        if (kind != 0) {
            String s;
            if (kind != 1) {
                if (kind != 2) {
                    if (kind == 3) {
                        s = this.gradients.intern(brush);
                    }
                    else {
                        if (kind != 4) {
                            return "none";
                        }
                        s = this.textures.intern(brush);
                    }
                }
                else {
                    s = this.textures.intern(brush);
                }
            }
            else {
                s = this.hatches.intern(brush);
            }
            return StringUtils4.format("url(#{0})", s);
        }
        // Solid colors are returned inline as hex, so they need no definition.
        return CssFormatter.toHex(((ColorSource)brush).getValue());
    }
}
