/*
 * Extends ImageCropper with 8 as its third constructor argument, and accepts only two format
 * codes.
 */
package app.codec;

final class ContentTypeFilter extends ImageCropper
{
    public ContentTypeFilter(int jpegQuality, Reporter reporter) {
        super(jpegQuality, reporter, 8);
    }

    /**
     * Only format codes 6 and 9 pass this filter.
     */
    @Override
    final boolean isSupportedFormat(int formatCode) {
        return (formatCode == 6)
            || (formatCode == 9);
    }
}
