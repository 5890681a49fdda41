package app.codec;

import java.util.Iterator;

public final class FontDescriptor {
  private int pageIndex;
  private boolean cached;
  private boolean cff;
  private int scale;
  private boolean flagged;
  private int variant;
  private String familyName;
  private Segment lineBox;
  private AbstractPixelFormat cmapTable;
  private String postScriptName;
  private boolean embeddable;
  /**
   * Полное имя шрифта
   */
  private String fullName;
  private int lookupCount;
  private int ascent;
  private int descent;
  private Segment spacingSegment;
  private ConverterRegistry metrics;
  private ObjectIntDictionary glyphMap;
  private int offset;
  private int lineGap;
  private String styleName;
  private boolean substituted;
  private UnicodeRangeSet unicodeRanges;
  private boolean subsetFlag;
  private int spacing;
  private int sizeHint;
  private boolean subsetted;
  private float sizeFactor;
  private int rowHeight;
  private String subfamilyName;
  private Segment auxSegment;
  private int styleFlags;
  private int leading;
  private Source fontFile;
  private boolean boldFlag;
  private ImageContext imageContext;
  private boolean cjk;
  private boolean visible;
  private int weight;
  private boolean ttc;
  private boolean cidKeyed;
  private int yMin;
  private int xMax;
  private int yMax;
  private float italicAngle;
  private int stemV;
  private int stemH;
  private int capHeight;
  private int fontRevision;
  private boolean symbolic;
  private boolean notBold;
  private boolean useTypoMetrics;
  private ObjectHashMap kerning;
  private int codePages;

  /**
   * Joins the parts with "-" between them. A null part adds no text, but its dashes are still
   * written: {"A", null, "B"} gives "A--B". An empty array gives "".
   */
  public static String joinWithDashes(String[] sa) {
    StringBuilder sb2 = new StringBuilder();
    for (int i = 0; i < sa.length; i++) {
      StringAppender.appendIfNotNull(sb2, sa[i]);
      if (i < sa.length - 1) {
        StringAppender.appendIfNotNull(sb2, "-");
      }
    }
    return sb2.toString();
  }

  public FontDescriptor() {
    // Fonts start visible. Every other field starts at its Java default of false, 0 or null.
    this.visible = true;
  }


  public final void setPageIndex(int value) {
    this.pageIndex = value;
  }

  public final void markCff() {
    this.cff = true;
  }

  public final Source getFontFile() {
    return this.fontFile;
  }


  /**
   * Bold is bit 0 of the style flags and italic is bit 1. A flags value of 3 therefore reports
   * both.
   */
  public final boolean isBold() {
    return (this.styleFlags & 0x00000001) != 0;
  }

  /**
   * Scales the glyph's advance from font units to the given size. With scale 1000, size 12 and
   * advance 500 the result is 6.
   */
  final float measureGlyph(int glyphCode, float fontSize) {
    return this.scaleValue(this.metrics.getGlyph(glyphCode).getAdvance(), fontSize);
  }

  final void setGlyphMap(ObjectIntDictionary map) {
    this.glyphMap = map;
  }

  final boolean isSubsetFlag() {
    return this.subsetFlag;
  }

  /**
   * Returns null when no font file is set. An EncodedValue font file supplies its own name.
   * Otherwise the name is derived from the family-name hash, the style flags and the style-name
   * hash, each written little-endian into bytes 0-11. Bytes 12-15 stay zero. Equal names and flags
   * always give the same GUID. The family and style names must be non-null here.
   */
  public final String buildFileName() {
    if (this.fontFile == null) {
      return null;
    }
    if (this.fontFile instanceof EncodedValue obj2) {
      return obj2.getValue();
    }
    byte[] buffer = new byte[16];
    ArrayUtils4.writeIntLittleEndian(this.familyName.hashCode(), buffer, 0);
    ArrayUtils4.writeIntLittleEndian(this.styleFlags, buffer, 4);
    ArrayUtils4.writeIntLittleEndian(this.styleName.hashCode(), buffer, 8);
    HashKey obj5 = new HashKey(buffer);
    return StringUtils4.format("{0}.{1}", obj5.derive("D"), this.cff ? "otf" : "ttf");
  }


  /**
   * Creates a writer for this font.
   *
   * @param exportSupported when true, a Type 42 font is created.
   * @return the new writer.
   */
  public final PdfSerializer createRenderer(boolean exportSupported)
  {
    // Small caps and the bold flag are both passed as false.
    return this.createRendererWithFlags(exportSupported, false, false);
  }


  final void setCached(boolean value) {
    this.cached = value;
  }

  public final void setSpacing(int value) {
    this.spacing = value;
  }

  public final int getStyleFlags() {
    return this.styleFlags;
  }

  public final Segment getLineBox() {
    return this.lineBox;
  }

  public final void setEmbeddable(boolean value) {
    this.embeddable = value;
  }

  /**
   * The Unicode range set must be assigned before this is called.
   */
  final boolean covers(int u) {
    return this.unicodeRanges.contains(u);
  }

  public final boolean isEmbeddable() {
    return this.embeddable;
  }

  public final boolean isItalic() {
    return (this.styleFlags & 0x00000002) != 0;
  }

  final void setSubsetFlag(boolean value) {
    this.subsetFlag = value;
  }


  public final boolean isBoldFlag() {
    return this.boldFlag;
  }


  public final int getScale() {
    return this.scale;
  }

  public final void setOffset(int value) {
    this.offset = value;
  }


  /**
   * Walks the string by code point, so a surrogate pair is handled as one value. A code point with
   * a metric is replaced by that metric's xMin. One without a metric is copied unchanged.
   */
  public final String encodeText(String s) {
    StringBuilder sb = new StringBuilder();
    var codePoints = new CodePointIterator(s);
    for (int v : codePoints) {
      GlyphBounds metric = this.metrics.lookup(v);
      if (metric != null) {
        v = metric.getXMin();
      }
      StringAppender.appendIfNotNull(sb, CodePoints.codePointToString(v));
    }
    return sb.toString();
  }


  public final void setVariant(int value) {
    this.variant = value;
  }


  /**
   * This getter, getLineDescent and getLineAscent all read the line box, which must already
   * be set.
   */
  public final int getLineHeight() {
    return this.lineBox.getMark();
  }

  final void applyNames(NameTable names) {
    this.familyName = names.getFamilyName();
    this.subfamilyName = names.getSubfamily();
    this.styleName = names.getFullName();
    // Falls back to the style name when the PostScript name is null or empty.
    this.postScriptName = PdfUtils.hasText(names.getPostScriptName()) ? names.getPostScriptName() : names.getFullName();
  }


  public final int getSpacing() {
    return this.spacing;
  }

  public final String getFamilyName() {
    return this.familyName;
  }


  /**
   * Export takes priority over the CFF flag. The small-caps flag reaches only the CFF writer, and
   * the bold flag reaches only the TrueType handler.
   */
  public final PdfSerializer createRendererWithFlags(boolean exportSupported, boolean smallCaps, boolean boldFlag) {
    if (exportSupported) {
      return new Type42Font(this);
    } else {
      if (this.cff) {
        return new Type1FontWriter(this, smallCaps);
      } else {
        return new IndexAssigningHandler(this, boldFlag);
      }
    }
  }

  public final void setMetrics(ConverterRegistry value) {
    this.metrics = value;
  }


  public final Segment getAuxSegment() {
    return this.auxSegment;
  }


  /** The font comes from an OpenType (.otf) file. */
  public final boolean isOpenType() {
    String path = getPath();
    return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".otf");
  }

  public final boolean isCff() {
    return this.cff;
  }

  public final Segment getSpacingSegment() {
    return this.spacingSegment;
  }

  public final void setScale(int value) {
    this.scale = value;
  }


  public final PdfSerializer createWriter() {
    // Unlike createRenderer, this never produces a Type 42 font.
    return this.cff ? new Type1FontWriter(this, false) : new TrueTypeSimpleSubset(this);
  }

  public final float getSizeFactor() {
    return this.sizeFactor;
  }


  /** The font's code-page bits (OS/2 ulCodePageRange1, with the Symbol bit of a symbol cmap). */
  public final void setCodePages(int value) {
    this.codePages = value;
  }

  public final void setCjk(boolean value) {
    this.cjk = value;
  }

  public final int getLineGap() {
    return this.lineGap;
  }

  public final void setAscent(int value) {
    this.ascent = value;
  }

  public final void setDescent(int value) {
    this.descent = value;
  }

  final void setImageContext(ImageContext value) {
    this.imageContext = value;
  }


  public final String getFullName() {
    if (!PdfUtils.hasText(this.fullName)) {
      // The name is built only while it is empty and is then kept. Later changes to the style,
      // family or flags do not change a name that was already built.
      this.fullName = joinWithDashes(new String[]{this.styleName, this.familyName, FloatFormatter.toIntString(this.styleFlags)});
    }
    return this.fullName;
  }

  public final void setRowHeight(int value) {
    this.rowHeight = value;
  }


  public final void setStyleFlags(int value) {
    this.styleFlags = value;
  }

  public final boolean isCjk() {
    return this.cjk;
  }

  public final void setSpacingSegment(Segment value) {
    this.spacingSegment = value;
  }

  /**
   * Gets a value indicating whether this {@link FontDescriptor} is visible.
   *
   * @return <see langword= "true"/> if visible; otherwise, <see langword= "false"/>.
   */
  public final boolean isVisible() {
    return this.visible;
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  public final void setLeading(int leading) {
    this.leading = leading;
  }

  public final void setWeight(int weight) {
    this.weight = weight;
  }

  public final void setLookupCount(int lookupCount) {
    this.lookupCount = lookupCount;
  }

  public final int getLineDescent() {
    return this.lineBox.getLength();
  }

  public final void setUnicodeRanges(UnicodeRangeSet value) {
    this.unicodeRanges = value;
  }

  final void setCmapTable(AbstractPixelFormat value) {
    this.cmapTable = value;
  }

  public final boolean isSubsetted() {
    return this.subsetted;
  }

  final boolean isFlagged() {
    return this.flagged;
  }

  public final void setLineBox(Segment value) {
    this.lineBox = value;
  }

  public final void markSubstituted() {
    this.substituted = true;
  }

  public final int getOffset() {
    return this.offset;
  }


  final float measureGlyphWidth(int glyphCode, float fontSize) {
    return this.scaleValue(this.metrics.getGlyph(glyphCode).getWidth(), fontSize);
  }

  public final String getStyleName() {
    return this.styleName;
  }


  final boolean isCached() {
    return this.cached;
  }

  public final void markSubsetted() {
    this.subsetted = true;
  }


  public final void setSizeFactor(float sizeFactor) {
    this.sizeFactor = sizeFactor;
  }

  public final void setBoldFlag(boolean boldFlag) {
    this.boldFlag = boldFlag;
  }


  /**
   * Equals value * fontSize / scale. With scale 2048, size 10 and value 1024 the result is 5. A
   * scale of 0 divides by 0.0 and yields infinity or NaN rather than throwing.
   */
  public final float scaleValue(float value, float fontSize) {
    return value / (this.scale / fontSize);
  }

  public final void setSizeHint(int sizeHint) {
    this.sizeHint = sizeHint;
  }

  public final void setFontFile(Source fontFile) {
    this.fontFile = fontFile;
  }

  public final void setLineGap(int value) {
    this.lineGap = value;
  }

  public final void setAuxSegment(Segment value) {
    this.auxSegment = value;
  }

  public final int getLeading() {
    return this.leading;
  }

  final void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  final ImageContext getImageContext() {
    return this.imageContext;
  }

  public final int getWeight() {
    return this.weight;
  }

  public final String getPostScriptName() {
    return this.postScriptName;
  }

  public final ConverterRegistry getMetrics() {
    return this.metrics;
  }

  public final int getPageIndex() {
    return this.pageIndex;
  }


  public final int getLineAscent() {
    return this.lineBox.getStart();
  }

  /** The font file: {@link #getFontFile}. */
  public final Source getSource() {
    return this.fontFile;
  }

  /** The font file, read by the Type 42 writer: {@link #getFontFile}. */
  public final Source getFontData() {
    return this.fontFile;
  }

  /**
   * The font file's path where the source names a file ({@link EncodedValue}), else the
   * generated file name.
   */
  public final String getPath() {
    return this.buildFileName();
  }

  /** A font read from bytes rather than from a named file. */
  public final boolean isEmbedded() {
    return this.fontFile != null && !(this.fontFile instanceof EncodedValue);
  }

  /** False once the font stands in for another through an alias ({@link #markSubstituted}). */
  public final boolean isAvailable() {
    return !this.substituted;
  }

  public final String getName() {
    return this.postScriptName;
  }

  public final boolean isTtc() {
    return this.ttc;
  }

  public final void setTtcFont(boolean value) {
    this.ttc = value;
  }

  public final void setCidKeyed(boolean value) {
    this.cidKeyed = value;
  }

  /** A CID-keyed (CFF) font. */
  public final boolean isCidEncoding() {
    return this.cidKeyed;
  }

  /** The font's cmap maps Unicode. */
  public final boolean isUnicodeEncoding() {
    return this.cmapTable != null && this.cmapTable.isUnicode();
  }

  final void setCmapSubtable(AbstractPixelFormat value) {
    this.setCmapTable(value);
  }

  /** The CID map ({@link #getImageContext}). */
  public final ImageContext getCidMap() {
    return this.imageContext;
  }

  /** The width map ({@link #getImageContext}). */
  public final ImageContext getWidths() {
    return this.imageContext;
  }

  /** The units per em, which {@link #scaleValue} divides by. */
  public final void setUnitsPerEm(int value) {
    this.scale = value;
  }

  public final void setGlyphMapping(ConverterRegistry value) {
    this.setMetrics(value);
  }

  /** The glyph registry, asked whether it covers a code point. */
  public final ConverterRegistry getCoverage() {
    return this.metrics;
  }

  /** True when the font has a glyph for the code point, directly or through a substitution. */
  public final boolean hasGlyph(int codePoint) {
    return this.metrics.contains(codePoint, true);
  }

  /** The advance of the fallback glyph. */
  public final int getDefaultWidth() {
    return this.metrics.getDefaultBounds().getWidth();
  }

  /** The bounding box's x minimum (head.xMin, kept as the spacing). */
  public final int getXMin() {
    return this.spacing;
  }

  /** The bounding box's y minimum (head.yMin). */
  public final int getCharSpacing() {
    return this.yMin;
  }

  public final void setYMin(int value) {
    this.yMin = value;
  }

  public final int getXMax() {
    return this.xMax;
  }

  public final void setXMax(int value) {
    this.xMax = value;
  }

  public final int getYMax() {
    return this.yMax;
  }

  public final void setYMax(int value) {
    this.yMax = value;
  }

  /** The horizontal-header box (ascent, descent, line height). */
  public final Segment getBoxX() {
    return this.auxSegment;
  }

  public final void setBoxX(Segment value) {
    this.auxSegment = value;
  }

  /** The typographic box (ascent, descent, line height). */
  public final Segment getBoxY() {
    return this.spacingSegment;
  }

  public final void setBoxY(Segment value) {
    this.spacingSegment = value;
  }

  /** The box the line metrics use: one of {@link #getBoxX} and {@link #getBoxY}. */
  public final void selectLineBox(Segment value) {
    this.lineBox = value;
  }

  public final int getAscent() {
    return this.ascent;
  }

  public final int getDescent() {
    return this.descent;
  }

  public final void setTypoAscent(int value) {
    this.ascent = value;
  }

  public final void setTypoDescent(int value) {
    this.descent = value;
  }

  public final void setWeightClass(int value) {
    this.weight = value;
  }

  public final float getItalicAngle() {
    return this.italicAngle;
  }

  public final void setItalicAngle(float value) {
    this.italicAngle = value;
  }

  public final int getStemV() {
    return this.stemV;
  }

  public final void setStemV(int value) {
    this.stemV = value;
  }

  public final int getStemH() {
    return this.stemH;
  }

  public final void setStemH(int value) {
    this.stemH = value;
  }

  public final int getCapHeight() {
    return this.capHeight;
  }

  public final void setCapHeight(int value) {
    this.capHeight = value;
  }

  public final int getFontRevision() {
    return this.fontRevision;
  }

  public final void setFontRevision(int value) {
    this.fontRevision = value;
  }

  public final boolean isSymbolic() {
    return this.symbolic;
  }

  public final void setSymbolic(boolean value) {
    this.symbolic = value;
  }

  public final ObjectHashMap getKerning() {
    return this.kerning;
  }

  public final void setKerning(ObjectHashMap value) {
    this.kerning = value;
  }

  /** The weight class is at most 600 (semibold or lighter). */
  public final void setNotBold(boolean value) {
    this.notBold = value;
  }

  /** The OS/2 table asks for its typographic metrics (fsSelection bit 7). */
  public final void setUseTypoMetrics(boolean value) {
    this.useTypoMetrics = value;
  }

  /**
   * Line metrics may be fitted to the em when the font does not ask for its typographic metrics
   * to be used as they are.
   */
  public final boolean isScalable() {
    return !this.useTypoMetrics;
  }

  /** A subset writer: {@link #createRenderer}. */
  public final PdfSerializer createSubset(boolean exportSupported) {
    return this.createRenderer(exportSupported);
  }

  /** The font's writer: {@link #createWriter}. */
  public final PdfSerializer createSerializer() {
    return this.createWriter();
  }

  /** True when the font has no glyph entries. */
  public final boolean isEmpty() {
    return this.metrics == null || !this.metrics.values().iterator().hasNext();
  }

  /** The line height in font units (the selected box's third value). */
  public final int getLineSpacing() {
    return this.getLineHeight();
  }

  public final String getFamily() {
    return this.familyName;
  }

  /** A length in font units at the font size: {@link #scaleValue}. */
  public final float computeOffset(int value, float fontSize) {
    return this.scaleValue(value, fontSize);
  }

  /** The text with each code point the font maps through a substitution replaced: {@link #encodeText}. */
  public final String normalize(String text) {
    return this.encodeText(text);
  }
}
