/*
 * Builds a CSS text fragment in a string buffer. Every property write and every block open or
 * close first adds a separator: in multiline mode this is a CRLF plus one tab per open block, and
 * otherwise a single space, with nothing before the first entry. Lengths are written with two
 * decimals followed by a unit. openBlock raises the indent level and endBlock lowers it before
 * writing the closing brace, so the calls must be paired for the indentation to line up. toString
 * returns the text gathered so far.
 */
package app.codec;

final class CssWriter {
    private StringBuilder buffer = new StringBuilder();
    private int indentLevel;
    private boolean multiline;

    CssWriter() {
        this(false);
    }

    CssWriter(boolean multiline) {
        this.multiline = multiline;
    }

    // Puts a line break and indentation (multiline) or a space between entries.
    private void separate() {
        boolean hasContent = buffer.length() > 0;
        if (this.multiline) {
            if (hasContent)
                buffer.append("\r\n");
            StringAppender.appendRepeatedChar(buffer, '\t', indentLevel);
        } else {
            if (hasContent)
                buffer.append(' ');
        }
    }

    static String formatLength(double value, String unit) {
        return StringUtils4.format("{0}{1}", FloatFormatter.formatFixed(value, 2), unit);
    }

    private void setIndent(int level) {
        indentLevel = level;
        // Clamping at zero keeps an extra endBlock from producing a negative tab count.
        if (level < 0)
            indentLevel = 0;
    }

    final void endBlock() {
        // The indent is lowered before separating so that the closing brace lines up with its
        // opening line.
        setIndent(indentLevel - 1);
        separate();
        StringAppender.appendIfNotNull(buffer, "}");
    }

    final void clip(Bounds rectangle) {
        // CSS rect() takes top, right, bottom and left in that order, each in points with two
        // decimals.
        this.writeProperty(
            "clip",
            StringUtils4.format(
                "rect({0}pt,{1}pt,{2}pt,{3}pt)",
                FloatFormatter.formatFixed(rectangle.getTop(), 2),
                FloatFormatter.formatFixed(rectangle.getRight(), 2),
                FloatFormatter.formatFixed(rectangle.getBottom(), 2),
                FloatFormatter.formatFixed(rectangle.getLeft(), 2)));
    }

    // The low 32 bits of the packed value hold the width as float bits.
    final void setSize(long packedSize) {
        this.writeLength("width", Float.intBitsToFloat((int) packedSize), "pt");
        // The height comes from the high 32 bits of the same packed value.
        this.writeLength("height", PackedPoints.highFloat(packedSize), "pt");
    }

    final void writeProperty(String name, String value) {
        separate();
        StringAppender.appendIfNotNull(buffer, name);
        buffer.append(':');
        StringAppender.appendIfNotNull(buffer, value);
        buffer.append(';');
    }

    final void transform(AffineMatrix matrix) {
        // The translation is written as left and top offsets, each skipped when zero, while the
        // linear part is written separately with the translation removed.
        double num = matrix.getE();
        if (!MathUtils.isZero(num)) {
            this.writeLength("left", (float) num, "pt");
        }
        num = matrix.getF();
        if (!MathUtils.isZero(num)) {
            this.writeLength("top", (float) num, "pt");
        }
        // Zeroing e and f lets a pure translation skip the transform properties entirely.
        AffineMatrix matrix2 = new AffineMatrix(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), 0f, 0f);
        if (!matrix2.isIdentity()) {
            String s = CssFormatter.toCssMatrix(matrix2, 2);
            // The same matrix string is written under each vendor prefix and then under the
            // unprefixed name.
            this.writeProperty("-webkit-transform", s);
            this.writeProperty("-moz-transform", s);
            this.writeProperty("-ms-transform", s);
            this.writeProperty("-o-transform", s);
            this.writeProperty("transform", s);
        }
    }

    final void writeLength(String name, float value, String unit) {
        this.writeProperty(name, formatLength(value, unit));
    }

    // The low 32 bits of the packed value hold the left position as float bits.
    final void setPosition(long packedPosition) {
        this.writeLength("left", Float.intBitsToFloat((int) packedPosition), "pt");
        this.writeLength("top", PointPacking.highFloat(packedPosition), "pt");
    }

    final void writeIntProperty(String name, int value, String unit) {
        this.writeProperty(name, StringUtils4.format("{0}{1}", FloatFormatter.toIntString(value), unit));
    }

    @Override
    public final String toString() {
        return buffer.toString();
    }

    final void openBlock(String name) {
        separate();
        StringAppender.appendIfNotNull(buffer, name);
        // The brace follows the selector after a space, and in multiline mode the properties
        // inside then start on lines indented one level deeper.
        StringAppender.appendIfNotNull(buffer, " {");
        setIndent(indentLevel + 1);
    }

    /** Writes a property: {@link #writeProperty}. */
    final void addProperty(String name, String value) {
        this.writeProperty(name, value);
    }

    /** Writes a property: {@link #writeProperty}. */
    final void setProperty(String name, String value) {
        this.writeProperty(name, value);
    }

    /** Opens a rule block: {@link #openBlock}. */
    final void beginRule(String selector) {
        this.openBlock(selector);
    }

    /** Closes a rule block: {@link #endBlock}. */
    final void endRule() {
        this.endBlock();
    }
}
