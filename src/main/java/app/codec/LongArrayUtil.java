/*
 * Reports whether the first nine entries of a long array are zero.
 */
package app.codec;

public abstract class LongArrayUtil {
  public static boolean isAllZero(long[] values) {
    for (int i = 0; i < 9; i++) {
      if (values[i] != 0L) return false;
    }
    return true;
  }
}
