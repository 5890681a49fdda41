package app.codec;

final class ContentTypeFilter extends ImageCropper
{
    public ContentTypeFilter(int vocabulary, Reporter spec) {
        super(vocabulary, spec, 8);
    }

    /**
     * Only tag ids 6 and 9 pass this filter.
     */
    @Override
    final boolean isSupportedFormat(int tagId) {
        return (tagId == 6)
            || (tagId == 9);
    }
}
