/*
 * Font metrics that report zero width for some characters when the metrics source's family is
 * Courier New, and otherwise take every width from the metrics source.
 */
package app.codec;

final class CourierFallbackFont extends FontMetrics
{
    // 字体度量：字体为 Courier New 时，部分字符返回零宽度。

    private boolean useCourierFallback;

    CourierFallbackFont(FontDescriptor elementId, float size, boolean bold, boolean italic)
    {
        super(elementId, size, bold, italic);
        // The family check runs once here, after the superclass constructor has set metricsSource.
        useCourierFallback = PdfUtils.sameText(this.metricsSource.getFamilyName(), "Courier New");
    }

    @Override
    protected final float measureCharWidth(int charCode, float size)
    {
        // with Courier New, non-supplementary characters of class 5 get no width
        boolean isRtlPunct = this.useCourierFallback && !CodePoints.isSupplementary(charCode) &&
            BidiClass.classOf((char)charCode) == 5;

        return isRtlPunct ? 0 : this.metricsSource.measureGlyph(charCode, size);
    }
}
