/*
 * Caches a document's fonts and form writers. Missing fonts are resolved through a fallback chain,
 * and images are named by how many forms are registered.
 */
package app.codec;

public final class FontResourceManager {
	/**
	 * Slot 0 is never filled; this class reads only the image prefix.
	 */
	private static StringPair[] PREFIXES = new StringPair[3];
	private ComponentHolder document;
	private SortedArrayMap fontCache = new DeviceColorSpace();
	private ImageCache chunkCache = new ImageCache();
    private SortedArrayMap imageCache = new DeviceColorSpace();


	static {
		PREFIXES[1] = new StringPair("Font", "F");
		PREFIXES[2] = new StringPair("Image", "I");
	}


    FontResourceManager(ComponentHolder holder) {
		document = holder;
	}

    /**
     * Fonts are cached under the family name, so a substitution is reported once per name. Lookup
     * tries the family, then the configured fallback font, then Arial, and throws if none is
     * found.
     */
    final FontRef getFont(Font sourceFont) {
		String name = sourceFont.getFont().getFamilyName();
		FontRef font = (FontRef) fontCache.get(name);
		if (font == null) {
			font = document.getBufferHelper().findFont(sourceFont.getFont().getFamily());
			if (font == null) {
				String fontName = document.getConfig().getFallbackFont();
				font = document.getBufferHelper().findFont(fontName);
				if (font == null) {
					font = document.getBufferHelper().findFont("Arial");
				}

				if (font == null) {
					throw new IllegalStateException("Arial font is not found");
				}

				document.reportError(3, StringUtils4.format("Font {0} is substituted with {1}", sourceFont.getFontName(), font.getPath()));
			}

			fontCache.put(name, font);
		}

		return font;
	}

	/**
	 * Returns the prefix plus one more than the registered count. Example: two forms give I3.
	 */
	final String nextImageName() {
        return StringUtils4.format("{0}{1}",PREFIXES[2].second, imageCache.getCount()+1);
	}

    /**
     * Keyed by data and parent. Each new writer also goes into imageCache, which advances
     * nextImageName.
     */
    final ChunkWriter getForm(ResourceNode filter) throws Exception {
        ChunkWriter result = (ChunkWriter) chunkCache.lookup(filter.getData(), filter.getParent());
		if (result == null) {
            result = new ChunkWriter(document, filter);
			chunkCache.put(filter.getData(), filter.getParent(), result);
			imageCache.put(result.getName(), result);
		}

		return result ;
	}

}
