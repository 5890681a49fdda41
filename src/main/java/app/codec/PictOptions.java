package app.codec;

/**
 * Extends ResourceProvider with a factory that builds a Font from text, size and style flags.
 */
public interface PictOptions extends ResourceProvider{

	/**
	 * Creates an object for the specified text, size and style.
	 * @param text The text.
	 * @param size The size.
	 * @param style The style flags.
	 */
	public Font createLabel(final String text, final float size, final int style) throws Exception;
	
}
