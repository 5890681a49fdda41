/*
 * Writes the HTML head for rendered pages and supplies the class names that page markup uses.
 * While pages are written, textClass records one CSS class per font name and style.
 * encodeFromBytes and wrapSvg turn image and SVG bytes into data URLs or saved resources, caching
 * them so repeated content is stored once. finish then emits meta and title, @font-face rules for
 * the collected fonts, and layout and font class rules. The CSS goes either into one inline style
 * element or into linked files. Every class name starts with the configured class prefix.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class HtmlStyleWriter extends DocumentNode
{
	private String name;
	/**
	 * Keyed by source bytes plus crop box. The value is a data URL or a saved resource name.
	 */
	private ImageCache dataUrlCache = new ImageCache();
	/**
	 * Keyed by SVG bytes alone; the value is the saved file name.
	 */
	private ImageCache svgCache = new ImageCache();
	/**
	 * Maps a font key to its generated class name. textClass fills it and finish turns it into CSS
	 * rules.
	 */
	private HashMap styleClasses = new HashMap();
	private RenderOptions options;

	public HtmlStyleWriter(XmlStreamWriter writer, RenderOptions l)
	{
		super(writer, l, 8);
		this.options = l;
	}

	private static void writeFontProperties(CssWriter style, StringTriple fontKey)
	{
		style.addProperty("font-family", fontKey.getFirst());
		style.addProperty("font-style", fontKey.getSecond());
		style.addProperty("font-weight", fontKey.getThird());
	}

	/**
	 * Quotes the family name for CSS, so "Arial" becomes "'Arial'". Style and weight are both
	 * taken from the same flag value.
	 */
	private static StringTriple makeFontKey(String str2, int str1)
	{
		str2 = "'" + str2 + "'";
		String style = CssFormatter.fontStyle(str1);
		String weight = CssFormatter.fontWeight(str1);
		return new StringTriple(str2, style, weight);
	}

	private CssWriter newCssWriter()
	{
		return new CssWriter(this.options.isPrettyPrint());
	}

	private void writeStylesheetLink(String name) 
	{
		getContext().writeStartElement("link");
		getContext().writeAttribute("rel", "stylesheet");
		getContext().writeAttribute("type", "text/css");
		getContext().writeAttribute("href", name);
		getContext().writeAttribute("media", "all");
		getContext().writeEndElement();
	}

	final String getName()
	{
		return this.name;
	}

	/**
	 * With class prefix "p" this gives "pspan"; the other class helpers follow the same pattern.
	 */
	final String spanClass()
	{
		return StringUtils4.format("{0}span", this.options.getClassPrefix());
	}

	@Override
	protected final String encodeFromBytes(byte[] source, BoundingBox imgSize) throws Exception
	{
		String key = (String)this.dataUrlCache.lookup(source, imgSize);
		// A lookup with no text means this image and crop box have not been encoded yet.
		if (!PdfUtils.hasText(key))
		{
			byte[] imgData = getCache().cropBytes(source, imgSize);
			// Visible mode inlines the cropped bytes as a base64 data URL. Otherwise they are
			// saved as "image" plus the next id, with an extension that matches the detected
			// format.
			if (getSettings().isVisible())
				key = StringUtils4.format("data:{0};base64,{1}",
										  ImageFormatRegistry.getMimeType(ImageFormatUtils.detectFormatCode(imgData)),
										  NumberConverter.bytesToString(imgData));
			else
			{
				int imageFormat = ImageFormatUtils.detectFormatCode(imgData);
				key = saveResource(StringUtils4.format("image{0}.{1}", nextId(), ImageFormatRegistry.getExtension(imageFormat)), imgData, false);
			}
			// Cached under the uncropped source and box, so a later call with the same pair skips
			// cropping and saving.
			this.dataUrlCache.put(source, imgSize, key);
		}

		return key;
	}

	@Override
	protected final ImageCropper createCache()
	{
		return new ContentTypeFilter(getSettings().getJpegQuality(), getReporter());
	}

	final String textClass(Font style)
	{
		// Fonts with equal name and style share one class. A new class is named prefix plus "text"
		// plus the next id.
		StringTriple key = makeFontKey(style.getFontName(), style.getStyle());
		String result = (String)this.styleClasses.get(key);
		if (result == null)
		{
			result = StringUtils4.format("{0}text{1}", this.options.getClassPrefix(), nextId());
			this.styleClasses.put(key, result);
		}

		return result;
	}

	@Override
	final String resolveName(FontDescriptor descriptor)
	{
		return descriptor.getFullName();
	}

	@Override
	final void finish() throws Exception
	{
		// The head is opened here and closed only at the end of finish, so everything below lands
		// inside it.
		getContext().writeStartElement("head");
		getContext().writeStartElement("meta");
		getContext().writeAttribute("http-equiv", "Content-Type");
		getContext().writeAttribute("content", StringUtils4.format("text/html; charset={0}", this.options.getEncoding().getWebName()));
		getContext().writeEndElement();
		getContext().writeStartElement("title");
		getContext().writeString(this.options.getTitle());
		getContext().closeTextElement();
		String faceDef;
		// Skipping fonts leaves faceDef empty, which later suppresses both the inline faces and
		// the fontFaces.css link.
		if (this.options.isSkipFonts())
			faceDef = "";
		else
		{
			CssWriter style = newCssWriter();
			FontFormat target = null;
			// Format 0 selects WOFF and 1 TrueType; any other value throws
			// IllegalArgumentException before any face rule is written.
			switch (this.options.getFontFormat())
			{
				case 0 :
				target = new WoffFormatType();
				break;
				case 1 :
				target = new TrueTypeFontHandler();
				break;
				default :
				throw new IllegalArgumentException(StringUtils4.format("Unknown font format: {0}", this.options.getFontFormat()));
			}
			for (Iterator iter = java.util.Arrays.asList(collectSerializers()).iterator(); iter.hasNext();)
			{
				PdfSerializer font = (PdfSerializer)iter.next();
				style.beginRule("@font-face");
				writeFontProperties(style, makeFontKey(font.getContext().getFamilyName(), font.getContext().getStyleFlags()));
				byte[] fontData = target.convert(font);
				// Embedded fonts go in as base64 data URLs. Otherwise each font is saved as "font"
				// plus the next id, and the last saveResource argument is true only when CSS is
				// not inline.
				style.addProperty("src", StringUtils4.format("local('\u263A'), url('{0}') format('{1}')",
							!this.options.isEmbedFonts() ? saveResource(StringUtils4.format("font{0}.{1}", Integer.valueOf(nextId()), target.getExtension()), fontData, !this.options.isInlineCss())
							: StringUtils4.format("data:application/{0};base64,{1}", target.getMimeType(), NumberConverter.bytesToString(fontData)),
							target.getFormatName()));
				style.endRule();
			}
			faceDef = style.toString();
		}
		CssWriter cssWriter = newCssWriter();
		cssWriter.beginRule("." + divClass());
		cssWriter.addProperty("position", "absolute");
		cssWriter.endRule();
		cssWriter.beginRule("." + spanClass());
		cssWriter.addProperty("position", "absolute");
		cssWriter.addProperty("white-space", "pre");
		cssWriter.addProperty("color", "#000000");
		cssWriter.addProperty("font-size", "12pt");
		// Kerning is turned off only when fonts are skipped.
		if (this.options.isSkipFonts())
			cssWriter.addProperty("font-kerning", "none");
		cssWriter.endRule();
		cssWriter.beginRule("." + imageClass());
		cssWriter.addProperty("position", "absolute");
		cssWriter.endRule();
		cssWriter.beginRule("." + StringUtils4.format("{0}svg", this.options.getClassPrefix()));
		cssWriter.addProperty("position", "absolute");
		cssWriter.endRule();
		cssWriter.beginRule("." + pageClass());
		cssWriter.addProperty("position", "relative");
		if (getSettings().isShowPageBorder())
			cssWriter.addProperty("border", "solid 1pt black");
		String sizeString = CssWriter.formatLength(this.options.getPageMargin(), "pt");
		String margin = "";
		// Alignment 0 fixes the left margin, but only for a nonzero margin. 1 centres the page and
		// 2 fixes the right margin. With size "10pt", case 1 gives "10pt auto 10pt auto". Any
		// other value sets no margin.
		switch (this.options.getPageAlignment())
		{
			case 0 :
			if (!MathUtils.isZero(this.options.getPageMargin()))
				margin = StringUtils4.format("{0} auto {0} {0}", sizeString);
			break;
			case 1 :
			margin = StringUtils4.format("{0} auto {0} auto", sizeString);
			break;
			case 2 :
			margin = StringUtils4.format("{0} {0} {0} auto", sizeString);
			break;
		}
		if (!StringUtils4.equalsNullSafe(margin, ""))
			cssWriter.addProperty("margin", margin);
		cssWriter.addProperty("overflow", "hidden");
		cssWriter.endRule();
		// Inverts the class map into a class-name-to-font-key table, which is then iterated to
		// write one rule per generated class.
		DeviceColorSpace inverseTable = new DeviceColorSpace();
		for (Map.Entry entry : (Set<Map.Entry>)this.styleClasses.entrySet())
			inverseTable.put(entry.getValue(), entry.getKey());

		for (Map.Entry entry : (Iterable<Map.Entry>)inverseTable)
		{
			String className = (String)entry.getKey();
			StringTriple fontKey = (StringTriple)entry.getValue();
			cssWriter.beginRule("." + className);
			writeFontProperties(cssWriter, fontKey);
			cssWriter.endRule();
		}

		String body = cssWriter.toString();
		// Inline mode puts the faces before the rules in one style element, separated by a space
		// unless pretty-printed. Otherwise each part goes to its own CSS file. fontFaces.css is written
		// only when faces exist.
		if (this.options.isInlineCss())
		{
			getContext().writeStartElement("style");
			getContext().writeAttribute("type", "text/css");
			if (PdfUtils.hasText(faceDef))
			{
				getContext().writeText(faceDef, true);
				if (!this.options.isPrettyPrint())
					getContext().writeText(" ", false);
			}
			getContext().writeText(body, true);
			getContext().writeEndElement();
		}
		else
		{
			if (PdfUtils.hasText(faceDef))
				writeStylesheetLink(saveResource("fontFaces.css", HashProvider.getDefault().getBytes(faceDef.toCharArray()), false));
			writeStylesheetLink(saveResource("styles.css", HashProvider.getDefault().getBytes(body.toCharArray()), false));
		}
		// Closes the head element opened at the start of finish.
		getContext().writeEndElement();
	}

	final String imageClass()
	{
		return StringUtils4.format("{0}img", this.options.getClassPrefix());
	}

	// unless SVG is inlined, the SVG is saved as a resource and replaced by an <object> reference
	final DataStream wrapSvg(DataStream output) throws Exception
	{
		// Identical SVG bytes reuse one saved file through svgCache. The stream returned then
		// holds only an object element that points to that file.
		if (!this.options.isInlineSvg())
		{
			byte[] svgData = PaddingUtil.toBytes(output);
			String key = (String)this.svgCache.lookup(svgData, null);
			if (key == null)
			{
				key = saveResource(StringUtils4.format("svg{0}.svg", nextId()), svgData, false);
				this.svgCache.put(svgData, null, key);
			}
			MemoryStream memoryStream = new MemoryStream();
			output = memoryStream;
			XmlStreamWriter svgWriter = new XmlStreamWriter(output, false);
			svgWriter.writeStartElement("object");
			svgWriter.writeAttribute("type", "image/svg+xml");
			svgWriter.writeAttribute("data", key);
			svgWriter.closeTextElement();
			svgWriter.flush();
			// Rewinds so the caller reads the object element from its start.
			memoryStream.setPosition(0L);
		}

		return output;
	}

	/**
	 * The renderer saves its resources and fonts through this writer, its SVG fills the div it is
	 * placed in, and it continues this document's id count so ids stay unique in the page.
	 */
	final DualEngineCipher processPage(DataStream buffer) throws Exception
	{
		ParserOptions settings = new ParserOptions(this.options.getOwner());
		settings.setTextMode(getSettings().getRenderMode());
		settings.setStrict(true);
		settings.setVisible(false);
		settings.setInline(this.options.isInlineSvg());
		DualEngineCipher result = new DualEngineCipher(buffer, settings);
		result.getState().setParent(this);
		((SvgDefsWriter)result.getState()).markClipUsed();
		result.getState().setCurrentIndex(getCurrentIndex());
		return result;
	}

	final RenderOptions getOptions()
	{
		return this.options;
	}

	final String divClass()
	{
		return StringUtils4.format("{0}div", this.options.getClassPrefix());
	}

	final void setName(String value)
	{
		this.name = value;
	}

	final String pageClass()
	{
		return StringUtils4.format("{0}page", this.options.getClassPrefix());
	}
}
