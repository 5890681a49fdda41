package app.codec;

/**
 * Feeds code points to a renderer and, for certain Thai characters,
 * also emits alternative glyph code points from the private use area.
 * An alternative the font knows is resolved directly; otherwise it is
 * cached against the glyph of the original character.
 */
final class CharacterComposer
{
    /**
     * Maps a code point to its alternative glyph code points. Each entry is tried in the order it
     * is listed.
     */
    private static ImageContext composeMap = new ImageContext();

    private PdfSerializer normalizer;

    /**
     * Register character composition mapping(s).
     */
    static
    {
        composeMap.add(0x0E48, new int[] { 0xF70A, 0xF705, 0xF713 });
        composeMap.add(0x0E49, new int[] { 0xF70B, 0xF706, 0xF714 });
        composeMap.add(0x0E4A, new int[] { 0xF70C, 0xF707, 0xF715 });
        composeMap.add(0x0E4B, new int[] { 0xF70D, 0xF708, 0xF716 });
        composeMap.add(0x0E4C, new int[] { 0xF70E, 0xF709, 0xF717 });
        composeMap.add(0x0E31, new int[] { 0xF710 });
        composeMap.add(0x0E34, new int[] { 0xF701 });
        composeMap.add(0x0E35, new int[] { 0xF702 });
        composeMap.add(0x0E36, new int[] { 0xF703 });
        composeMap.add(0x0E37, new int[] { 0xF704 });
        composeMap.add(0x0E47, new int[] { 0xF712 });
        composeMap.add(0x0E4D, new int[] { 0xF711 });
        composeMap.add(0x0E38, new int[] { 0xF718 });
        composeMap.add(0x0E39, new int[] { 0xF719 });
        composeMap.add(0x0E3A, new int[] { 0xF71A });
        composeMap.add(0x0E0D, new int[] { 0xF70F });
        composeMap.add(0x0E10, new int[] { 0xF700 });
    }

    CharacterComposer(FontDescriptor context)
    {
        this.normalizer = context.createRendererWithFlags(false, false, true);
    }

    final PdfSerializer getNormalizer()
    {
        return normalizer;
    }

    /**
     * Each of the two listed code points first emits its two parts recursively. The code point
     * itself is then still processed below.
     */
    final void applyMapping(int codePoint, boolean symbolic)
    {
        // Composed vowels are first emitted as their two parts
        if (codePoint == 3635)
        {
                applyMapping(3661, symbolic);
                applyMapping(3634, symbolic);
        }
        else if (codePoint == 3763)
        {
                applyMapping(3789, symbolic);
                applyMapping(3762, symbolic);
            }		
		// In symbolic mode, code points within 0xFFFF are converted first. Both resolution and the
		// map lookup use the converted value.
		if (symbolic && codePoint <= 0xFFFF)
		{
		    codePoint = FontUtils.encodeSymbolChar((char)codePoint);
		}
		// The glyph of the original character is resolved first. Alternatives the font lacks are
		// cached against it.
		int ligature = this.normalizer.resolve(codePoint);
        int[] mappings = (int[])composeMap.get(codePoint);
        
        if (mappings != null)
        {
            for (int i = 0; i < mappings.length; i++)
            {
                int mapping = mappings[i];
                // An alternative with metrics in the font is resolved directly.
                if (this.normalizer.getContext().getMetrics().get(mapping) != null)
                {
                    this.normalizer.resolve(mapping);
                }
                else
                {
                    this.normalizer.cache(mapping, ligature);
                }
            }
        }
    }
}
