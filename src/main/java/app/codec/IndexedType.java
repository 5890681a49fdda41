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
    final String getStrokeOperator()
    {
        return "";
    }

    @Override
    final int getComponentCount()
    {
        // One component: the palette index.
        return 1;
    }

    @Override
    final String getFillOperator()
    {
        return "";
    }

    @Override
    final String getLabel()
    {
        // Only the label carries text. Operators and description are empty.
        return "/Indexed";
    }
}
