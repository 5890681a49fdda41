/*
 * Resolves a font name and style to a FontDescriptor, with one shared instance from getInstance. A
 * name is looked up in the system source and then in the alias source, which is handed the system
 * source to search. findResource returns null when both miss. openResource falls back to the
 * default family and then to the first available system font, and throws IllegalStateException
 * only if none exists.
 */
package app.codec;

public final class FontFinder implements ResourceProvider {

	private static final FontFinder INSTANCE = new FontFinder();
	
	private static String defaultFamily = "Times New Roman";
	
	private final SystemFontSource systemSource = new SystemFontSource();

	/**
	 * Receives this finder while it is still being constructed, so the fallback catalog can call
	 * back into it.
	 */
	private final FontFallback secondarySource = new FontFallback(this);

	private final FontAliases resourceSource = new FontAliases();

	private FontDescriptor findFont(String baseName, int style) {		
		if (!PdfUtils.hasText(baseName))
			return null;
			
		FontDescriptor font = systemSource.lookup(baseName, style);
		
		if (font != null)
			return font;
		
		FontDescriptor lookup = resourceSource.findFont(baseName, style, systemSource);
		
		if (lookup != null) {
			return lookup;
		}

		return null;
	}
	
	public static FontFinder getInstance() {
		return INSTANCE;
	}

	public final SystemFontSource getSystemSource() {
		return systemSource;
	}

	@Override
	public final FontFallback getCatalog() {
		return secondarySource;
	}

	@Override
	public final FontDescriptor openResource(String baseName, int style) throws Exception {
		FontDescriptor font = findResource(baseName, style);
		
		if (font != null)
			return font;

		FontDescriptor defaultFont = findFont(defaultFamily, style);
		
		if (defaultFont != null)
			return defaultFont;
		
		FontDescriptor find = systemSource.firstAvailable();
		
		if (find == null)
			throw new IllegalStateException("Cannot find any fonts in specified font sources.");
		
		return find;
	}
	
	@Override
	public final FontDescriptor findResource(String baseName, int style) {
		if (!PdfUtils.hasText(baseName))
			return null;
			
		FontDescriptor font = systemSource.lookup(baseName, style);
		
		if (font != null)
			return font;
		
		FontDescriptor lookup = findFont(baseName, style);
		
		if (lookup != null) {
			return lookup;
		}
		
		return null;
	}
}
