/*
 * Blends two packed RGB colors by decoding each to linear channels, mapping them through the
 * rgbToXyz matrix, mixing the two vectors by a weight, and mapping back with xyzToRgb before
 * re-encoding each channel to an sRGB byte.
 */
package app.codec;

public final class ColorBlender {
  public static RgbColor blend(RgbColor color1, RgbColor color2, double factor) {
    // The weight applies to color1, so factor 0 returns color2 and factor 1 returns color1 without
    // rounding through the matrices.
    if (factor == 0.0D) {
      return color2;
    }

    if (factor == 1.0D) {
      return color1;
    }

    var xyz1 = toVector(color1);
    var xyz2 = toVector(color2);

    for (var i = 0; i < 3; i++) {
      xyz2[i] = (xyz1[i] * factor) + (xyz2[i] * (1.0D - factor));
    }

    var rgb2 = MathUtils.multiplyVector(xyzToRgb, xyz2);
    // Seeding with 255 leaves 0xFF in the top byte after three 8-bit shifts, giving 0xFFRRGGBB.
    var rgb = 255;

    for (double v : rgb2) {
      var n = SrgbConverter.toSrgbByte(v);
      rgb = (rgb << 8) | n;
    }
    return new RgbColor(rgb);
  }

  private static double[] toVector(RgbColor color) {
    var matrix = rgbToXyz;
    var rgb = color.getRgb();
    var vector = new double[3];
    for (var j = 2; j >= 0; --j) {
      var b = rgb & 0xFF;
      vector[j] = SrgbConverter.toLinear(b);
      rgb >>= 8;
    }
    return MathUtils.multiplyVector(matrix, vector);
  }

  private static double[] rgbToXyz = new double[] {
      0.4360747, 0.3850649, 0.1430804,
      0.2225045, 0.7168786, 0.0606169,
      0.0139322, 0.0971045, 0.7141733
  };

  private static double[] xyzToRgb = new double[] {
      3.1338561, -1.6168667, -0.4906146,
      -0.9787684, 1.9161415, 0.033454,
      0.0719453, -0.2289914, 1.4052427
  };
}
