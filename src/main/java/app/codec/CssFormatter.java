/*
 * Turns colors, affine matrices and font flag values into CSS text. Opaque colors become hex
 * strings and translucent ones become rgba() with a fractional alpha. Matrices are written with
 * the caller's count of fixed digits, and small flag codes map to italic or bold keywords.
 */
package app.codec;

final class CssFormatter
{
    static String toCss(RgbColor color)
    {
        // Only an alpha of exactly 255 takes the hex form. Any other value is scaled into 0 to 1,
        // so 128 becomes about 0.502.
        if (color.alpha() != 255)
        {
            float alpha = (float)color.alpha() / 255f;
            return StringUtils4.format("rgba({0},{1},{2},{3})", color.red(), color.green(), color.blue(),
                FloatFormatter.formatFloat(alpha));
        }
        return toHex(color);
    }

    static String toHex(RgbColor color) {
        // Each channel is written with the x2 specifier, so red 10, green 255 and blue 0 give two
        // hex digits apiece.
        return StringUtils4.format("#{0:x2}{1:x2}{2:x2}", color.red(), color.green(), color.blue());
    }

    static String toCssMatrix(AffineMatrix matrix, int count)
    {
        return StringUtils4.format("matrix({0},{1},{2},{3},{4},{5})",
            FloatFormatter.formatFixed(matrix.getA(), count),
            FloatFormatter.formatFixed(matrix.getB(), count),
            FloatFormatter.formatFixed(matrix.getC(), count),
            FloatFormatter.formatFixed(matrix.getD(), count),
            FloatFormatter.formatFixed(matrix.getE(), count),
            FloatFormatter.formatFixed(matrix.getF(), count));
    }

    static String fontStyle(int flags) {
        // Codes 2 and 3 are italic, so 3 yields both italic here and bold in fontWeight.
        boolean isItalic = (flags == (byte)2 || flags == (byte)3 ? 1 : 0) != 0;
        if (isItalic)
            return "italic";
        return "normal";
    }

    static String fontWeight(int flags) {
        // Codes 1 and 3 are bold; 0, 2 and any other value give normal.
        boolean isBold = (flags == (byte)1 || flags == (byte)3 ? 1 : 0) != 0;
        if (isBold)
            return "bold";
        return "normal";
    }
}
