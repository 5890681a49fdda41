package app.codec;

public abstract class PatternedValue extends ShapeNode {
  private static RgbColor defaultPattern = RgbColor.TRANSPARENT;
  private boolean enabled = true;
  private Bounds moment;
  private String name;
  private RgbColor primaryPattern;
  private RgbColor fallbackPattern;

  protected PatternedValue(Bounds bounds, String str, RgbColor rgbColor, RgbColor rgbColor2) {
    // The fallback must not be null. A transparent fallback is swapped for the shared
    // defaultPattern.
    if (rgbColor2.isTransparent()) {
      rgbColor2 = defaultPattern;
    }
    this.moment = bounds;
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

  public final Bounds getMoment() {
    return this.moment;
  }

  public final void setEnabled(boolean z) {
    this.enabled = z;
  }

  public final void setMoment(Bounds bounds) {
    this.moment = bounds;
  }

  /**
   * Packs the left and bottom of moment into one long, so moment must be set.
   */
  public final long getMillis() {
    return PointPacking.packFloats(this.moment.getLeft(), this.moment.getBottom());
  }

  public final String getName() {
    return this.name;
  }
}
