/*
 * Writes a formatted value at a position. emit pulls the current value from the ValueSupplier and
 * formats it, either through NumberingFormat with scale or through the format object built from
 * target in the constructor. It may then change the text's case and hands the result to the
 * ObjectAccessor.
 */
package app.codec;

import java.util.Map;

final class DefaultValueSetter extends AbstractNode {
    DefaultValueSetter(final Object lineStart, final Object lineEnd, final ValueSupplier source, final String target, final int integerFormatDecimals, final int textCase, final boolean preserveNewlines) {
        super(lineStart, lineEnd);
        this.source = source;
        final Object object = FormatUtil2.createFormat(target);
        this.value = object;
        this.scale = integerFormatDecimals;
        this.truncateLength = textCase;
        this.whitespaceCollapse = preserveNewlines;
    }

    @Override
    protected final void emit(final ObjectAccessor writer, final Object lineStart, final Object lineEnd, final Map propertyMap) throws Exception {
        final Object value = this.source.evaluate();
        String s;
        // A nonzero scale wins over the format object, and the value is first turned into an int
        // by NumberConverter.objectToInt.
        if (this.scale != 0) {
            s = NumberingFormat.format(NumberConverter.objectToInt(value), this.scale, true, 1033);
        } else {
            s = FormatUtil2.formatValue(value, this.value);
        }
        final int truncateLength = this.truncateLength;
        String s2;
        // The case is changed only when truncateLength is nonzero and PdfUtils.hasText accepts s.
        if (truncateLength != 0 && PdfUtils.hasText(s)) {
            s2 = PdfUtils.changeCase(s, this.truncateLength);
        } else {
            s2 = s;
        }
        writer.write(lineStart, lineEnd, s2, this.whitespaceCollapse);
    }

    private ValueSupplier source;
    private Object value;
    private int scale;
    private int truncateLength;
    private boolean whitespaceCollapse;
}
