/*
 * Holds one piece of drawable text: its font, fill and outline colors, opacity, optional clip,
 * transform and effect, plus its anchor and size, each packed as a pair of floats in a long. Every
 * constructor chains down to the full one, which null-checks the font, colors and text and stores
 * the text already encoded by the font. The geometry helpers unpack position and textSize to give
 * the top edge and the bounds, a shear about the anchor, or a baseline rotation written into the
 * transform. copy deep-copies the mutable parts, and getReorderedText gives display order for
 * right-to-left text when bidi handling is on.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

public class TextNode extends ShapeNode implements WriterPair {
    private Font font;
    private RgbColor color;
    private RgbColor outlineColor;
    /**
     * position packs two floats: the low 32 bits give the anchor x (getX), and the high bits give
     * the anchor y on the baseline.
     */
    private long position = 0;
    /**
     * Packed like position, with the low 32 bits as the width and the high bits as the height,
     * which is how toBounds reads them.
     */
    private long textSize = 0;
    private String text;
    private float opacity;
    private ClipNode clip;
    /**
     * Stays null until setTransform or applyBaseline supplies one, and copy and applyBaseline both
     * allow for null.
     */
    private AffineMatrix transform;

    private PdfNameEntry effect;

    /**
     * Set only through the full constructor, since the shorter constructors pass false and there
     * is no setter.
     */
    private boolean bidiEnabled;

    public TextNode(Font font, Brush brush, long position, String text) {
        // Brushes that are not ColorSource fall back to black, with a transparent outline and
        // opacity 0.
        this(font, brush instanceof ColorSource ? ((ColorSource)brush).getValue() : RgbColor.BLACK, RgbColor.TRANSPARENT, position, text, 0.0F);
    }

    public final long getTopLeft() {
        // Pairs the anchor x with getTop, which lies one font ascent away from the baseline y.
        return PointPacking.packFloats(Float.intBitsToFloat((int) this.position), this.getTop());
    }

    public final AffineMatrix buildTransform() {
        AffineMatrix matrix = new AffineMatrix();
        // Applies a fixed shear about the packed anchor point.
        matrix.translate(Float.intBitsToFloat((int) this.position), PointPacking.highFloat(this.position));
        matrix.concat(new AffineMatrix(1.0F, 0.0F, -0.34906584F, 1.0F, 0.0F, 0.0F));
        matrix.translate(-Float.intBitsToFloat((int) this.position), -PointPacking.highFloat(this.position));
        return matrix;
    }

    @Override
    public final ClipNode getClip() {
        return this.clip;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final AffineMatrix getTransform() {
        return this.transform;
    }

    public final void setTransform(AffineMatrix transform) {
        this.transform = transform;
    }

    public final float getTop() {
        // Example: a baseline y of 20 with an ascent of 12 gives a top of 8.
        return PointPacking.highFloat(this.position) - this.font.getAscent();
    }

    public final float getX() {
        return Float.intBitsToFloat((int) this.position);
    }

    public final void setOutlineColor(RgbColor outlineColor) {
        this.outlineColor = outlineColor;
    }

    public final void setClip(ClipNode clip) {
        this.clip = clip;
    }

    public final void setTextSize(long textSize) {
        this.textSize = textSize;
    }

    /**
     * Example: x 5, baseline y 20, ascent 12 and a textSize of width 40 and height 16 give
     * Bounds(5, 8, 40, 16).
     */
    public final Bounds toBounds() {
        // The low and high floats of textSize supply the width and height.
        return new Bounds(this.getX(), this.getTop(), Float.intBitsToFloat((int) this.textSize), PointPacking.highFloat(this.textSize));
    }

    public final RgbColor getColor() {
        return this.color;
    }

    public final Font getFont() {
        return this.font;
    }

    /**
     * The visitor is handed this node through endVisit alone, with no matching begin call.
     */
    @Override
    public final void apply(ElementVisitor visitor) throws Exception {
        visitor.endVisit(this);
    }

    /**
     * Changing position moves the anchor used by getX, getTop, toBounds, buildTransform and
     * applyBaseline.
     */
    public final void setPosition(long position) {
        this.position = position;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final void setEffect(PdfNameEntry effect) {
        this.effect = effect;
    }

    public final PdfNameEntry getEffect() {
        return this.effect;
    }

    public final void setColor(RgbColor color) {
        this.color = color;
    }

    @Override
    public final ShapeNode copy() {
        // Only transform, clip and font get fresh copies below, and other fields keep what
        // super.copy gave them.
        TextNode clone = (TextNode)super.copy();
        if (this.transform != null) {
            clone.transform = this.transform.copy();
        }

        if (this.clip != null) {
            clone.clip = (ClipNode)this.clip.copy();
        }

        if (this.font != null) {
            // The clone gets its own Font built from the same size, style and underlying font.
            clone.font = new Font(this.font.getSize(), this.font.getStyle(), this.font.getFont());
        }

        return clone;
    }

    public final long getTextSize() {
        return this.textSize;
    }

    public final boolean isBidiEnabled() {
        return this.bidiEnabled;
    }

    public final long getPosition() {
        return this.position;
    }

    public final RgbColor getOutlineColor() {
        return this.outlineColor;
    }

    // Reverses the code points of right-to-left text for display.
    public final String getReorderedText() {
        // Disabled bidi, empty text, or a first character that is not right-to-left returns the
        // text unchanged, and only the first character decides.
        if (this.bidiEnabled && this.text.length() > 0 && CharUtil.isRightToLeft(this.text.charAt(0))) {
            IntList codePoints = new IntList();
            Iterator iterator = (new CodePointIterator(this.text)).iterator();

            while(iterator.hasNext()) {
                int codePoint = (Integer)iterator.next();
                codePoints.add(codePoint);
                if (CharUtil.isArabic(codePoint)) {
                    BidiClass.classOf((char)codePoint);
                }
            }

            // Reversing whole code points turns, for example, the sequence A B C into C B A.
            codePoints.reverse();
            StringBuilder builder = new StringBuilder();

            for(int index = 0; index < codePoints.size(); ++index) {
                // Code points that codePointToString turns into null are left out of the output.
                StringAppender.appendIfNotNull(builder, CodePoints.codePointToString(codePoints.get(index)));
            }

            return builder.toString();
        } else {
            return this.text;
        }
    }

    public final void applyBaseline() {
        float ascent = this.font.getAscent();
        float halfDescent = this.font.getDescent() / 2.0F;
        // The baseline shift is added onto any existing transform, so each call builds on the
        // previous ones.
        if (this.transform == null) {
            this.transform = new AffineMatrix();
        }

        // Example: an ascent of 10 and a descent of 4 translate by (10, 2) before rotating 270
        // degrees around the packed anchor.
        this.transform.translate(ascent, halfDescent);
        this.transform.rotateAround(270.0F, this.position);
    }

    public TextNode(Font font, RgbColor color, RgbColor outlineColor, long position, String text, float opacity) {
        // By default textSize is the font's packed size of the raw text, measured before
        // normalization.
        this(font, color, outlineColor, position, text, font.getPackedTextSize(text), opacity);
    }

    public TextNode(Font font, RgbColor color, RgbColor outlineColor, long position, String text, long textSize, float opacity) {
        this(font, color, outlineColor, position, text, textSize, opacity, false);
    }

    public TextNode(Font font, RgbColor color, RgbColor outlineColor, long position, String text, long textSize, float opacity, boolean bidiEnabled) {
        // All three shorter constructors end here, so these checks cover every way of building a
        // node.
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(color, "color");
        Objects.requireNonNull(outlineColor, "outlineColor");
        Objects.requireNonNull(text, "text");
        this.font = font;
        this.color = color;
        this.outlineColor = outlineColor;
        this.position = position;
        // Only the encoded form is kept, so getText and getReorderedText return the font's
        // encoding rather than the caller's string.
        this.text = font.getFont().encodeText(text);
        this.textSize = textSize;
        this.opacity = opacity;
        this.bidiEnabled = bidiEnabled;
    }
}
