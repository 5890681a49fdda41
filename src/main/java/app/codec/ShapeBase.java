/*
 * Base for measured text pieces that draw themselves as nodes. A subclass supplies getWidth and
 * the describe text, while height, ascent, descent and leading come from the Font. getBorder
 * combines these with the horizontal start set by setLeft and with the foreground and background
 * colors read from the context's settings on each call.
 */
package app.codec;

/**
 * setLeft stores the horizontal start used by getBorder; getWidth comes from the subclass.
 */
public abstract class ShapeBase implements Sized2 {
    private TextSource context;
    private Font style;
    private int index;
    /**
     * 0 until setLeft is called.
     */
    private double left;

    protected ShapeBase(TextSource context, Font style,
                        int index) {
        this.context = context;
        this.index = index;
        this.style = style;
    }

    private TextStyleSource getSettings() {
        return context.getSettings();
    }

    @Override
    public final double getLeading() {
        return style.getLineSpacing();
    }

    @Override
    public final void setLeft(double value) {
        left = value;
    }

    @Override
    public final ShapeNode getBorder() throws Exception {
        long at = PackedPoints.packFloats((float) getWidth(), (float) getAscent());

        double width = getSettings().getLayout().scaledCost(this);
        // The text anchor sits at left with y 0, and at holds the packed width and ascent.
        long packed = PointPacking.packFloats((float) left, 0);
        RgbColor fill = getSettings().getForeground();
        RgbColor stroke = getSettings().getBackground();

        NodeContainer v = new StyledNode();
        v.append(new TextNode(style, fill, stroke, packed, describe(), at, (float) width));

        // When the settings report data, a line is added under the text: for font size 10 it runs
        // from left to left plus width at y 1.08, with stroke width 0.67.
        if (getSettings().hasData()) {
            float a1 = style.getSize() * 0.067f;
            float a2 = style.getSize() * 0.108f;
            long b1 = PointPacking.packFloats((float) left, a2);
            long b2 = PointPacking.packFloats((float) (left + getWidth()), a2);

            ClipNode c = ClipNode.fromLongs(b1, b2);
            StrokeStyle pen = new StrokeStyle(getSettings().getForeground(), a1);
            c.setStroke(pen);
            v.append(c);
        }

        return v;
    }

    @Override
    public final double getDescent() {
        return style.getDescent();
    }

    @Override
    public final int getDepth() {
        return index;
    }

    public final TextSource getContext() {
        return context;
    }

    @Override
    public final double getHeight() {
        return getAscent() + getDescent();
    }

    @Override
    public final double getAscent() {
        return style.getAscent();
    }

    @Override
    public String toString() {
        return describe();
    }

    public final Font getStyle() {
        return style;
    }

    @Override
    public abstract double getWidth();

    protected abstract String describe();
}
