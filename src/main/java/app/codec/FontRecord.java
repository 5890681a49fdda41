package app.codec;

/**
 * Logical font record.
 */
final class FontRecord implements DrawableState {
    /*
     * Font attributes
     */
    /** Character set. */ private CodePageDecoder charSet;
    /** Face name. */ private String faceName;
    /** calculated flags. */ private int flags;
    /**
     *  Font height. A negative value is used directly
     *  as the font size.
     */

    private int height;
    /** Font resource provider. */
    private ResourceProvider source;
    /** Font handle. */ private int handle;
    /** Font weight. */ private int weight;
    /** Font height in 1/10 pt. */      private int size;
    /** Flag, that font is bold.      */       private boolean bold;
    /** Flag, that font is italic.    */  private boolean italic;
    /** Flag, that font is underlined.    */     private boolean underline;
    /** Escapement. */       private int escapement;

    FontRecord(ResourceProvider source0) {
        source = source0;
        height         = 0;
        size           = 0;
        weight         = 0;
        flags          = 0;
        bold           = false;
        italic         = false;
        underline      = false;
        charSet        = CodePageDecoder.of(0);
        faceName       = "Microsoft Sans Serif";
    }

    private void setFaceName(String name) {
        faceName = FontUtils.normalizeFontName(
                        CodePoints.codePointsToString(name)
        );
    }

    /**
     * Provide font size in points.
     *
     * @return font size in points (pt)
     */
    final float getSizePoints() {
        // Size is stored in tenths of a point: 120 gives 12.0.
        return size / 10.0F;
    }

    /**
     * Set font handle.
     *
     * @param value font handle
     */
    @Override
    public final void setHandle(int value) {
        handle = value;
    }

    /**
     * Get character set.
     *
     * @return character set
     */
    final CodePageDecoder getCharSet() {
        return charSet;
    }

    /**
     * Read record from stream.
     *
     * @param in data source
     * @throws Exception
     */
    final void readFromPen(PenReader in)
            throws Exception    {
        // This layout starts with the handle; readFrom's layout has no handle. The LOGFONT integers
        // are 32-bit here (16-bit in the WMF form).
        handle         = in.readInt();
        height         = in.readInt();
        escapement     = in.readInt();
        size           = in.readInt();
        in.readInt(); // skipped
        weight         = in.readInt();
        bold           = in.readFlag();
        italic         = in.readFlag();
        underline      = in.readFlag();
        // Masked so the byte becomes 0..255 rather than a negative code page.
        charSet        = CodePageDecoder.of(in.readByte() & 0xff);
        in.readByte();  // skipped
        in.readByte();  // skipped
        in.readByte();  // skipped
        in.readByte();  // skipped

        setFaceName(in.readString(32));
    }

    /**
     * Create and return font.
     *
     * @return font
     * @throws Exception
     */
    final Font createFont()
            throws Exception {
        // Flags are derived once and then cached. If every attribute yields 0, they are derived
        // again on each call, with the same result.
        if (flags == 0) {
            // Heavy weight and the bold flag set separate bits; weight 700 with bold true gives 3.
            if (weight >= 700) {
                flags |= 1;
            }

            if (bold) {
                flags |= 2;
            }

            if (italic) {
                flags |= 4;
            }

            if (underline) {
                flags |= 8;
            }
        }

        final int fontFlags = flags;
        FontDescriptor descriptor = source.findResource(faceName, fontFlags);
        // An unknown face falls back to a fixed face with the same flags.
        if (descriptor == null) {
            descriptor = source.openResource(
                "Microsoft Sans Serif", fontFlags
            );
        }

        float fontSize;

        if (height == 0) {
            fontSize = 12.f;
        }
        else  if (height < 0) {
            // A negative height is used as the size directly: -16 gives 16.
            fontSize = - height;
        } else {
            // A positive height is the cell height (ascent plus descent in design units): height 20,
            // 2048 units per em, ascent 1854 and descent 434 give about 17.9.
            fontSize = height * descriptor.getScale()
                            / (float) (descriptor.getLineAscent() + descriptor.getLineDescent());
        }

        return new Font(fontSize, fontFlags,
                         descriptor, false, false);
    }

    /**
     * Raw set font face.
     *
     * @param value font face
     */
    final void setFaceNameRaw(String value) {
        // Stores the name as given, without the normalization done by setFaceName.
        faceName = value;
    }

    @Override
    public final int getHandle() {
        return handle;
    }

    /**
     * Read record from stream.
     *
     * @param in data source
     * @throws Exception
     */
    final void readFrom(DataReader in)
            throws Exception {
        height         = in.readShort();
        escapement     = in.readShort();
        size           = in.readShort();
        in.readShort(); // skipped
        weight         = in.readShort();
        bold           = in.readFlag();
        italic         = in.readFlag();
        underline      = in.readFlag();
        charSet        = CodePageDecoder.of(in.readByte() & 0xff);
        in.readByte();  // skipped
        in.readByte();  // skipped
        in.readByte();  // skipped
        in.readByte();  // skipped

        // The face bytes are decoded with the charset read just above, so that read must come
        // first.
        setFaceName(charSet.decodeLossy(
                       in.readBytes(32)
        ));
    }

    final float scaleFor(Font baseFont) {
        if (escapement == 0) {
            return 1;
        }
        float lineHeight = baseFont.getSize() * baseFont.getFont().getLineSpacing() / baseFont.getFont().getScale();
        // A zero line height yields infinity, because this is float division.
        return Math.abs(escapement) / lineHeight;
    }

    @Override public final int getType() {
        return 6;
    }
}
