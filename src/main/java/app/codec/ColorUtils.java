/*
 * Holds a 5x5 float matrix that recolors pixels. A color is the row vector (red, green, blue,
 * alpha, 1) multiplied by the matrix, so column c yields output channel c and row 4 adds an
 * offset. New matrices start as the identity. Applying a product from multiply equals applying its
 * left matrix and then its right one, apart from rounding between steps.
 */
package app.codec;

import java.util.Objects;

public final class ColorUtils {
  /**
   * Indexed [row][column]: rows 0-3 weight the input red, green, blue and alpha, and row 4 is the
   * offset row.
   */
  float[][] values;

  public ColorUtils() {
    this(true);
  }

  /**
   * With false, every entry stays 0, which multiply needs as the starting sum for each entry of
   * the product.
   */
  private ColorUtils(boolean initializeIdentity) {
    this.values = new float[5][5];
    if (initializeIdentity) {
      for (int index = 0; index < 5; ++index) {
        this.values[index][index] = 1f;
      }
    }
  }

  /**
   * Applies the color matrix to the given color.
   */
  public static RgbColor applyMatrix(RgbColor rgbColor, ColorUtils cm) {
    // Each channel sums the inputs times its column and adds row 4 scaled by 255. For example, an
    // identity with values[4][0] = 0.5 turns red 100 into 100 + 127.5 = 227.5 before
    // MathUtils.truncateToInt.
    int r = MathUtils.truncateToInt((float) rgbColor.red() * cm.getValue(0, 0) + (float) rgbColor.green() * cm.getValue(1, 0) + (float) rgbColor.blue() * cm.getValue(2, 0) + (float) rgbColor.alpha() * cm.getValue(3, 0) + cm.getValue(4, 0) * 255f);
    int g = MathUtils.truncateToInt((float) rgbColor.red() * cm.getValue(0, 1) + (float) rgbColor.green() * cm.getValue(1, 1) + (float) rgbColor.blue() * cm.getValue(2, 1) + (float) rgbColor.alpha() * cm.getValue(3, 1) + cm.getValue(4, 1) * 255f);
    int b = MathUtils.truncateToInt((float) rgbColor.red() * cm.getValue(0, 2) + (float) rgbColor.green() * cm.getValue(1, 2) + (float) rgbColor.blue() * cm.getValue(2, 2) + (float) rgbColor.alpha() * cm.getValue(3, 2) + cm.getValue(4, 2) * 255f);
    int a = MathUtils.truncateToInt((float) rgbColor.red() * cm.getValue(0, 3) + (float) rgbColor.green() * cm.getValue(1, 3) + (float) rgbColor.blue() * cm.getValue(2, 3) + (float) rgbColor.alpha() * cm.getValue(3, 3) + cm.getValue(4, 3) * 255f);
    // RgbColor takes alpha first, then red, green and blue.
    return new RgbColor(a, r, g, b);
  }

  public static ColorUtils multiply(ColorUtils leftMatrix, ColorUtils rightMatrix) {
    Objects.requireNonNull(leftMatrix, "leftMatrix");
    Objects.requireNonNull(rightMatrix, "rightMatrix");
    ColorUtils resultMatrix = new ColorUtils(false);
    for (int x = 0; x < 5; ++x) {
      for (int y = 0; y < 5; ++y) {
        for (int i = 0; i < 5; ++i) {
          // Entry (x, y) accumulates row x of the left matrix times column y of the right, so
          // swapping the arguments changes the result.
          resultMatrix.setValue(x, y, resultMatrix.getValue(x, y) + leftMatrix.getValue(x, i) * rightMatrix.getValue(i, y));
        }
      }
    }
    return resultMatrix;
  }

  /**
   * Gets a value indicating whether this matrix is the identity matrix.
   */
  public final boolean isIdentity() {
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 5; j++) {
        float value = this.values[i][j];
        // Compares exactly, so a diagonal entry such as 0.9999999f makes the result false.
        if ((i == j && value != 1f) || (i != j && value != 0f)) {
          return false;
        }
      }
    }
    return true;
  }

  public final float getValue(int row, int column) {
    return this.values[row][column];
  }

  public final void setValue(int row, int column, float value) {
    if (row > 4 || column > 4) {
      throw new IllegalArgumentException("Parameter name: DrColorMatrix has size 5x5.");
    }
    this.values[row][column] = value;
  }


  public ColorUtils(float[][] values) {
    this.values = new float[5][5];
    for (int index = 0; index < 5; ++index) {
      for (int index2 = 0; index2 < 5; ++index2) {
        this.values[index][index2] = values[index][index2];
      }
    }
  }
}
