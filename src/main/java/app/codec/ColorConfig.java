/*
 * Builds 5x5 color matrices wrapped in ColorMatrix2: a channel interpolation, the identity, a
 * grayscale, an alpha scale and a contrast/brightness adjustment. In each, the first four diagonal
 * cells scale red, green, blue and alpha. The fifth row holds constant per-channel terms in 0..1
 * units (channel / 255), with 1 in its last cell. The only shared state is the grayscale cache.
 */
package app.codec;

public final class ColorConfig {

  /**
   * Each color gets scale (target - source) / 255 and constant source / 255, so a channel at 0
   * lands on the source and at 1 on the target. For red 100 to 200 both terms are 100/255, giving
   * 200/255 at 1. Alpha passes through.
   */
  public final static ColorMatrix2 interpolate(RgbColor source, RgbColor target) {
    float[][] matrix = {
        {
            (target.red() - source.red()) / 255.0F,
            0.0F,
            0.0F,
            0.0F,
            0.0F
        },
        {
            0.0F,
            (target.green() - source.green()) / 255.0F,
            0.0F,
            0.0F,
            0.0F
        },
        {
            0.0F,
            0.0F,
            (target.blue() - source.blue()) / 255.0F,
            0.0F,
            0.0F
        },
        {
            0.0F,
            0.0F,
            0.0F,
            1.0F,
            0.0F
        },
        {
            source.red() / 255.0F,
            source.green() / 255.0F,
            source.blue() / 255.0F,
            0.0F,
            1.0F
        }
    };
    return new ColorMatrix2(matrix);
  }
  
  public final static ColorMatrix2 identity() {
    return new ColorMatrix2(new float[][] {
          {
            1.0F,
            0.0F,
            0.0F,
            0.0F,
            0.0F
          },
          {
            0.0F,
            1.0F,
            0.0F,
            0.0F,
            0.0F
          },
          {
            0.0F,
            0.0F,
            1.0F,
            0.0F,
            0.0F
          },
          {
            0.0F,
            0.0F,
            0.0F,
            1.0F,
            0.0F
          },
          {
            0.0F,
            0.0F,
            0.0F,
            0.0F,
            1.0F
          }
      });
  }
  
  public final static ColorMatrix2 grayscale() {
    // The matrix is built on the first call, and that one instance is returned to every later
    // caller. Each input channel's weight is copied into all three color columns. The weights sum
    // to 1.0, so equal inputs keep their level.
    if (grayscaleCache == null) {
      float[][] matrix = {
        {
          0.2125F,
          0.2125F,
          0.2125F,
          0.0F,
          0.0F
        },
        {
          0.7154F,
          0.7154F,
          0.7154F,
          0.0F,
          0.0F
        },
        {
          0.0721F,
          0.0721F,
          0.0721F,
          0.0F,
          0.0F
        },
        {
          0.0F,
          0.0F,
          0.0F,
          1.0F,
          0.0F
        },
        {
          1.0E-7F,
          1.0E-7F,
          1.0E-7F,
          0.0F,
          1.0F
        }
      };
      grayscaleCache = new ColorMatrix2(matrix);
    }
    return grayscaleCache;
  }
  
  /**
   * Only the alpha diagonal differs from identity; alpha 128 gives about 0.502.
   */
  public final static ColorMatrix2 withAlpha(int alpha) {
    float[][] matrix = {
       {
        1.0F,
        0.0F,
        0.0F,
        0.0F,
        0.0F
      },
      {
        0.0F,
        1.0F,
        0.0F,
        0.0F,
        0.0F
      },
      {
        0.0F,
        0.0F,
        1.0F,
        0.0F,
        0.0F
      },
      {
        0.0F,
        0.0F,
        0.0F,
        alpha / 255.0F,
        0.0F
      },
      {
        0.0F,
        0.0F,
        0.0F,
        0.0F,
        1.0F
      }
    };
    return new ColorMatrix2(matrix);
  }
  
  public final static ColorMatrix2 contrast(float contrast, float brightness) {
    // z1 is the gain for red, green and blue. Below 0.5 it is contrast * 2, so 0.25 gives 0.5.
    // From 0.5 to 0.99 it is tan((contrast - 0.5) * pi) * 1.1 + 1, capped at 500, so 0.5 gives 1
    // and 0.75 gives 2.1. Above 0.99 it is 500.
    float z1;
    if (contrast < 0.5F) {
      z1 = contrast * 2.0F;
    } else if (contrast > 0.99F) {
      z1 = 500.0F;
    } else {
      z1 = (float)Math.tan((contrast - 0.5F) * 3.141592653589793D);
      z1 = Math.min(z1 * 1.1F + 1.0F, 500.0F);
    }
    // At brightness 0.5 this offset keeps mid-level 0.5 fixed: with z1 2.1, z0 is -0.55, and 0.5 *
    // 2.1 - 0.55 = 0.5.
    float z0 = z1 * (brightness - 1.0F) + brightness;
    float[][] matrix = {
      {
        z1,
        0.0F,
        0.0F,
        0.0F,
        0.0F
      },
      {
        0.0F,
        z1,
        0.0F,
        0.0F,
        0.0F
      },
      {
        0.0F,
        0.0F,
        z1,
        0.0F,
        0.0F
      },
      {
        0.0F,
        0.0F,
        0.0F,
        1.0F,
        0.0F
      },
      {
        z0,
        z0,
        z0,
        0.0F,
        1.0F
      }
    };
    return new ColorMatrix2(matrix);
  }
  
  private static ColorMatrix2 grayscaleCache;
}
