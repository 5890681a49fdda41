package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Wraps a font descriptor at a given size and style. Metrics are created on first use, and the
 * rounded values are cached, with -1 marking a value not yet computed.
 */
public final class Font
{
  private FontDescriptor font;
  private float size;
  private int style;
  private boolean alternateMetrics;
  private boolean fallbackEnabled;
  private TextMetrics metrics;
  /**
   * The cached rounded height.
   */
  private int cachedHeight = -1;
  /**
   * The cached rounded line spacing.
   */
  private int cachedLineSpacing = -1;
  /**
   * The cached rounded ascent.
   */
  private int cachedAscent = -1;
  /**
   * The cached rounded descent.
   */
  private int cachedDescent = -1;
public Font(float size, int style, FontDescriptor font)
{
  this(size, style, font, false, true);
}
public Font(float size, int style, FontDescriptor font, boolean alternateMetrics, boolean fallbackEnabled)
{
  Objects.requireNonNull(font, "trueTypeFont");
  this.font = font;
  this.size = size;
  this.style = style;
  this.alternateMetrics = alternateMetrics;
  this.fallbackEnabled = fallbackEnabled;
}
private float scaleUnits(int value)
{
  return font.scaleValue(value, size);
}
/**
 * Built lazily on the first metric query. The constructor flag picks the implementation, and the
 * style-based isAlternateMetrics() result is passed in separately. Once these metrics are built,
 * setMetrics can no longer be called.
 */
private TextMetrics getMetrics()
{
  if (metrics == null)
  {
    metrics = alternateMetrics
      ? new PdfFloatFilter(font, size, isAlternateMetrics(), fallbackEnabled)
      : new CourierFallbackFont(font, size, isAlternateMetrics(), fallbackEnabled);
  }
  return metrics;
}
public final float getRawCharWidth(int c)
{
  return getMetrics().getRawCharWidthPoints(c, size);
}
public final float getLineSpacing()
{
  return getMetrics().getLineSpacingPoints();
}
/**
 * Get the height above the baseline in points of normal text.
 * @return the height above the baseline in points of normal text.
 */
public final float getAscent()
{
  return getMetrics().getAscentPoints();
}
/**
 * Get the overall height in points of the entire Font.
 * @return the overall height in points of the entire Font.
 */
public final float getHeight()
{
  return getAscent() + getDescent();
}
/**
 * Get the depth below the baseline in points of normal text.
 * @return the depth below the baseline in points of normal text.
 */
public final float getDescent()
{
  return getMetrics().getDescentPoints();
}
// style bit 2 requests vertical support
public final boolean supportsVertical()
{
  return (style & 2) != 0 && !font.isItalic();
}
/**
 * Gets the rounded height.
 * @return the rounded height.
 */
public final int getRoundedHeight()
{
  // Summed from the rounded ascent and descent rather than rounded from getHeight(), so it agrees
  // with those two cached values and with getLeading.
  if (cachedHeight == -1)
  {
    cachedHeight = getRoundedAscent() + getRoundedDescent();
  }
  return cachedHeight;
}
/**
 * Scales the font size and metrics by the factor.
 * @param factor the factor.
 */
public final void scale(float factor)
{
  // The size changes only after the metrics are scaled, because getMetrics() here may first build
  // them from the current size. Updating the size first would scale them twice. A factor of 2
  // turns an ascent of 8 points into 16.
  getMetrics().setAscentPoints(getMetrics().getAscentPoints() * factor);
  getMetrics().setDescentPoints(getMetrics().getDescentPoints() * factor);
  getMetrics().setLineSpacingPoints(getMetrics().getLineSpacingPoints() * factor);
  size *= factor;
  // Every rounded cache derives from the scaled metrics, so all four must be reset.
  cachedLineSpacing = -1;
  cachedHeight = -1;
  cachedAscent = -1;
  cachedDescent = -1;
}
public final int getHalfEmWidth()
{
  // Integer halving truncates, so a scale of 2049 becomes 1024 before conversion.
  return UnitConverter.toThousandthsScaled(scaleUnits(font.getScale() / 2));
}
/**
 * Applies the alternate metric (style bit 1).
 * @return a value indicating whether to apply the alternate metric.
 */
public final boolean isAlternateMetrics()
{
  return (style & 1) != 0 && !font.isBold() && font.isVisible();
}
/**
 * Gets the style.
 * @return the style.
 */
public final int getStyle()
{
  return style;
}
/**
 * Gets the size.
 * @return the size.
 */
public final float getSize()
{
  return size;
}
/**
 * Gets the rounded line spacing.
 * @return the rounded line spacing.
 */
public final int getRoundedLineSpacing()
{
  if (cachedLineSpacing == -1)
  {
    cachedLineSpacing = UnitConverter.toThousandthsScaled(getLineSpacing());
  }
  return cachedLineSpacing;
}
/**
 * Gets the width in user space units of text, using the current font.
 * @param str the string.
 * @return the width in user space units of text, using the current font.
 */
public final float getTextWidth(String str)
{
  return getMetrics().getTextWidthPoints(str, size);
}
/**
 * Layouts the string.
 * @param str a character string.
 * @param width the character spacing.
 * @return the section info.
 */
final SectionInfo layoutText(String str, float width)
{
  SectionInfo section = new SectionInfo();
  section.setTitle(str);
  section.setLayout(this);
  section.setItems(new ArrayList());
  section.setEnabled(true);
  section.setScale(0.0F);
  for (Iterator it = new CodePointIterator(str).iterator(); it.hasNext();)
  {
    int c = ((Integer) it.next()).intValue();
    GlyphItem item = new GlyphItem();
    item.setCodePoint(c);
    GlyphBounds bounds = font.getMetrics().getGlyphBounds(c);
    // A missing glyph still yields an item with fallback bounds. Any item without a glyph disables
    // the whole section.
    if (bounds == null)
    {
      item.markMissing();
      bounds = font.getMetrics().getFallbackBounds(c);
    }
    item.setYMin(bounds.getYMin());
    item.setXMin(bounds.getXMin());
    // The advance is the character width plus the extra spacing passed in as width.
    item.setAdvance(getCharWidth(c) + width);
    item.setXMax(bounds.getXMax());
    item.setScaledXMax(scaleUnits(bounds.getXMax()));
    item.setWidth(MathUtils.approxEquals(item.getWidth(), item.getExpectedWidth()));
    if (!item.hasGlyph())
    {
      section.setEnabled(false);
    }
    Lists.addAndGetIndex(section.getItems(), item);
    // The section scale is the running sum of item widths, starting from 0.
    section.setScale(section.getScale() + item.getWidth());
  }
  return section;
}
/**
 * Sets the font metrics; they may only be set once.
 * @param metrics the metrics.
 */
public final void setMetrics(TextMetrics metrics)
{
  // This must run before any getter that reads metrics, because those getters create default
  // metrics and this call would then throw.
  Objects.requireNonNull(metrics, "metrics");
  if (this.metrics != null)
  {
    throw new IllegalStateException("Font metrics already initialized.");
  }
  this.metrics = metrics;
}
/**
 * Gets the rounded ascent.
 * @return the rounded ascent.
 */
public final int getRoundedAscent()
{
  if (cachedAscent == -1)
  {
    cachedAscent = UnitConverter.toThousandthsScaled(getAscent());
  }
  return cachedAscent;
}
/**
 * Gets the family name.
 * @return the family name.
 */
public final String getFontName()
{
  return font.getFamilyName();
}
/**
 * Gets the width of a character in text space.
 * @param c the character.
 * @return the width of a character in text space.
 */
public final float getCharWidth(int c)
{
  return getMetrics().getCharWidthPoints(c, size);
}
/**
 * Gets the font descriptor.
 * @return the font descriptor.
 */
public final FontDescriptor getFont()
{
  return font;
}
/**
 * Gets the rounded descent.
 * @return the rounded descent.
 */
public final int getRoundedDescent()
{
  if (cachedDescent == -1)
  {
    cachedDescent = UnitConverter.toThousandthsScaled(getDescent());
  }
  return cachedDescent;
}
/**
 * Gets the leading.
 * @return the leading.
 */
public final int getLeading()
{
  // This is the rounded line spacing minus the rounded ascent plus descent. For example, 14000 and
  // 12000 give 2000. The result is negative when lines are tighter than the font height.
  return getRoundedLineSpacing() - getRoundedHeight();
}
public final int getRoundedCharWidth(int c)
{
  return UnitConverter.toThousandthsScaled(getCharWidth(c));
}
public final int getRoundedTextWidth(String str)
{
  return UnitConverter.toThousandthsScaled(getTextWidth(str));
}
public final long getPackedTextSize(String str)
{
  return PackedPoints.packFloats(getTextWidth(str), getHeight());
}

/**
 * Bold is asked for but the face is not bold: {@link #isAlternateMetrics}.
 */
public final boolean isSimulatedBold()
{
  return isAlternateMetrics();
}
/**
 * Italic is asked for but the face is not italic: {@link #supportsVertical}.
 */
public final boolean isSimulatedItalic()
{
  return supportsVertical();
}
}
