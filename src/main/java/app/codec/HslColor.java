package app.codec;

/**
 * Stores hue, saturation and lightness, each clamped to 0..1 by the setters, and converts to and
 * from RgbColor with the standard HSL formulas. Hue is a fraction of the full circle, so the RGB
 * constructor divides its sextant-based hue by 6.
 */
public final class HslColor {
  private double lightness;
  private double hue;
  private double saturation;

  public HslColor(double hue, double saturation, double lightness) {
    this.setHue(hue);
    this.setSaturation(saturation);
    this.setLightness(lightness);
  }

  public final void setHue(double hue) {
    this.hue = MathUtils.clamp(hue, 0.0, 1.0);
  }

  public final void setLightness(double lightness) {
    this.lightness = MathUtils.clamp(lightness, 0.0, 1.0);
  }

  public final void setSaturation(double saturation) {
    this.saturation = MathUtils.clamp(saturation, 0.0, 1.0);
  }

  public final double getSaturation() {
    return this.saturation;
  }

  public final double getLightness() {
    return this.lightness;
  }

  public final RgbColor toRgb() {
    double r;
    double g;
    double b;

    // Zero lightness is black and zero saturation is a grey; neither case needs hue.
    if (this.lightness == 0.0) {
      r = 0.0;
      g = r;
      b = r;
    } else if (this.saturation == 0.0) {
      r = this.lightness;
      b = r;
      g = r;
    } else {
      double q;
      // q is the upper channel bound and p the lower. For example, lightness 0.5 and saturation 1
      // give q = 1 and p = 0; hue 0 then yields red 1, green 0 and blue 0, i.e. (255, 0, 0).
      if (this.lightness < 0.5) {
        q = this.lightness * (1.0 + this.saturation);
      } else {
        q = this.lightness + this.saturation - this.lightness * this.saturation;
      }

      double p = 2.0 * this.lightness - q;
      r = hueToChannel(p, q, this.hue + 0.3333333333333333);
      g = hueToChannel(p, q, this.hue);
      b = hueToChannel(p, q, this.hue - 0.3333333333333333);
    }

    // Casting truncates, so a channel of 0.999 becomes 254.
    return RgbColor.rgb((int) (r * 255.0), (int) (g * 255.0), (int) (b * 255.0));
  }

  private static double hueToChannel(double p, double q, double t) {
    // Shifts t into 0..1 once; one step is enough because hue is clamped and the offsets are ±1/3.
    if (t < 0.0) {
      ++t;
    }

    if (t > 1.0) {
      --t;
    }

    // Rises over the first sixth, holds q up to one half, falls until two thirds, then stays at p.
    if (t < 0.16666666666666666) {
      return p + (q - p) * 6.0 * t;
    } else {
      if (t < 0.5) {
        return q;
      }

      if (t < 0.6666666666666666) {
        return p + (q - p) * (0.6666666666666666 - t) * 6.0;
      }

      return p;
    }
  }

  public final double getHue() {
    return this.hue;
  }

  public HslColor(RgbColor color) {
    double r = color.red() / 255.0;
    double g = color.green() / 255.0;
    double b = color.blue() / 255.0;
    double max = Math.max(Math.max(r, g), b);
    double min = Math.min(Math.min(r, g), b);
    double l = 0.5 * (max + min);
    // Lightness is final here; hue and saturation are overwritten below.
    this.lightness = this.hue = this.saturation = l;
    // Equal channels are a grey, with hue and saturation zero.
    if (max == min) {
      this.hue = 0.0;
      this.saturation = 0.0;
    } else {
      double delta = max - min;
      if (l > 0.5) {
        this.saturation = delta / (2.0 - max - min);
      } else {
        this.saturation = delta / (max + min);
      }

      // Hue is measured in sextants from the largest channel; g < b adds 6 so red-sector values
      // stay non-negative.
      if (r == max) {
        this.hue = (g - b) / delta + (g < b ? 6 : 0);
      } else if (g == max) {
        this.hue = (b - r) / delta + 2.0;
      } else if (b == max) {
        this.hue = (r - g) / delta + 4.0;
      }
    }

    this.hue /= 6.0;
  }
}
