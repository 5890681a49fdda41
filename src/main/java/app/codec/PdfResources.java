package app.codec;

import java.util.Collection;

/**
 * Maintains a set of PDF resources.
 * 
 */
final class PdfResources
{

	private DeviceColorSpace fonts;
	
	private DeviceColorSpace patterns;
	
	private DeviceColorSpace extGStates;
	
	private DeviceColorSpace xObjects;

	/**
	 * The context whose factory we use to create PDF structures.
	 */
	private FormContext factory;

	/**
	 * Creates an empty resource set.
	 * 
	 * @param factory the context providing the resource factory
	 */
	public PdfResources(final FormContext factory)
	{
		this.fonts = new DeviceColorSpace();
		this.patterns = new DeviceColorSpace();
		this.extGStates = new DeviceColorSpace();
		this.xObjects = new DeviceColorSpace();
		this.factory = factory;
	}
	
	/**
	 * Empty groups are skipped so no empty sub-dictionary is written.
	 */
	private static void writeResourceGroup(final PdfWriter out, final String resourceType, final DeviceColorSpace colorSpace) throws Exception
	{
		if (colorSpace.getCount() == 0)
		{
			return;
		}

		out.writeString(resourceType);
		out.writeDictStart();

		for (final Labeled2 materialObject : (Collection<Labeled2>)colorSpace.getValues())
		{
			// Each entry maps "/shortName" to the object's long name.
			out.writeEntryIfPresent(StringUtils4.format("/{0}", materialObject.getShortName()),
				materialObject.getLongName());
		}
		out.writeDictEnd();
	}	
	
	/**
	 * Creates an alpha graphics state and registers it.
	 * 
	 * @param strokeAlpha the stroke alpha, /CA
	 * @param fillAlpha the fill alpha, /ca
	 * 
	 * @return a graphics state
	 */
	public final TransparentGState createAlphaState(final float strokeAlpha, final float fillAlpha)
	{		
		final TransparentGState extG = this.factory.getOutlines().getOrCreateAlphaState(strokeAlpha, fillAlpha);

		// Registered under its short name, which is the name content streams use to refer to it.
		this.extGStates.put(extG.getShortName(), extG);

		return extG;
	}	
	
	/**
	 * Returns true if this object has any resources associated with it.
	 * 
	 * @return true if there are resources
	 */
	public final boolean hasResources()
	{
		return this.fonts.getCount() > 0 ||
			this.patterns.getCount() > 0 ||
			this.extGStates.getCount() > 0 ||
			this.xObjects.getCount() > 0;
	}
	
	/**
	 * The outer dictionary is always written, even when hasResources() is false; groups follow in
	 * Font, Pattern, ExtGState, XObject order.
	 */
	public final void writeTo(final PdfWriter writer) throws Exception
	{
		writer.writeDictStart();
		
		writeResourceGroup(writer, "/Font", this.fonts);
		writeResourceGroup(writer, "/Pattern", this.patterns);
		writeResourceGroup(writer, "/ExtGState", this.extGStates);
		writeResourceGroup(writer, "/XObject", this.xObjects);
		
		writer.writeDictEnd();
	}
	
	/**
	 * Return a PDF color space which is equivalent to the brush passed in.
	 * 
	 * @param theBrush the brush to be converted
	 * @param bounds the pattern bounds
	 * 
	 * @return a color definition for use in PDF, or null
	 */
	public final ColorSpec createPattern(final Brush theBrush, final Bounds bounds) throws Exception
	{		
		final ColorSpec cs = this.factory.getOutlines().getPattern(theBrush, bounds);

		// A null colour spec is not registered but is still returned to the caller.
		if (cs != null)
		{
			this.patterns.put(cs.getShortName(), cs);
		}

		return cs;
	}
	
	/**
	 * Creates an image object and registers it.
	 * 
	 * @param contents the image data
	 * @param bounds the image bounds
	 * 
	 * @return the image object
	 */
	public final ImageObject createImage(final byte[] contents, final BoundingBox bounds) throws Exception
	{	
		final ImageObject id = this.factory.getOutlines().getImage(contents, bounds);

		this.xObjects.put(id.getShortName(), id);

		return id;
	}
	
	/**
	 * Creates a font descriptor and registers it.
	 * 
	 * @param font the font we're working with
	 * @param formatKey the format key
	 * 
	 * @return the font descriptor
	 */
	public final AbstractFontDescriptor createFont(final Font font, final String formatKey) throws Exception
	{		
		final AbstractFontDescriptor fontObject = this.factory.getOutlines().getFont(font, formatKey);

		this.fonts.put(fontObject.getShortName(), fontObject);

		return fontObject;
	}	
}
