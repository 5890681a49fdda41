/*
 * Base for shape nodes that carry bounds, a name, an enabled flag and two colors, a primary
 * pattern and a fallback. The bounds and the enabled flag can change after construction, but the
 * name and the colors cannot.
 */
package app.codec;

public abstract class PatternedValue extends ShapeNode {
  private static RgbColor defaultPattern = RgbColor.TRANSPARENT;
  /**
   * Nodes start enabled until setEnabled(false) is called.
   */
  private boolean enabled = true;
  private Bounds bounds;
  private String name;
  private RgbColor primaryPattern;
  private RgbColor fallbackPattern;

  protected PatternedValue(Bounds bounds, String str, RgbColor rgbColor, RgbColor rgbColor2) {
    // Any transparent fallback is replaced by the shared static default. The fallback must not be
    // null, because isTransparent is called on it.
    if (rgbColor2.isTransparent()) {
      rgbColor2 = defaultPattern;
    }
    this.bounds = bounds;
    this.name = str;
    this.primaryPattern = rgbColor;
    this.fallbackPattern = rgbColor2;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final RgbColor getFallbackPattern() {
    return this.fallbackPattern;
  }

  public final RgbColor getPrimaryPattern() {
    return this.primaryPattern;
  }

  public final Bounds getBounds() {
    return this.bounds;
  }

  public final void setEnabled(boolean z) {
    this.enabled = z;
  }

  public final void setBounds(Bounds bounds) {
    this.bounds = bounds;
  }

  /**
   * Packs the left and bottom of bounds into one long, so bounds must be set.
   */
  public final long getBottomLeft() {
    return PointPacking.packFloats(this.bounds.getLeft(), this.bounds.getBottom());
  }

  public final String getName() {
    return this.name;
  }
}
