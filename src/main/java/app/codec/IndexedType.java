package app.codec;

final class IndexedType
        extends ColorSpace
{
    @Override
    final String describe(RgbColor color2)
    {
        return "";
    }

    @Override
    final String getName()
    {
        return "";
    }

    @Override
    final int getBitsPerSample()
    {
        // Reports one bit per sample.
        return 1;
    }

    @Override
    final String getTag()
    {
        return "";
    }

    @Override
    final String getLabel()
    {
        // Only the label carries text. Name, tag and description are empty.
        return "/Indexed";
    }
}
