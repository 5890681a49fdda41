/*
 * Defines six integer flag constants numbered 1 to 6 and lists them in ascending order through
 * values().
 */
package app.codec;

public final class FlagValues {
  public static final int FLAG_BOLD = 2;
  public static final int FLAG_ITALIC = 1;
  public static final int FLAG_SMALL_CAPS = 5;
  public static final int FLAG_FIXED = 4;
  public static final int FLAG_SERIF = 3;
  public static final int FLAG_SYMBOL = 6;
  private static final int[] VALUES = {
    FLAG_ITALIC,
    FLAG_BOLD,
    FLAG_SERIF,
    FLAG_FIXED,
    FLAG_SMALL_CAPS,
    FLAG_SYMBOL,
  };

  public static int[] values() {
    // Returns a copy so callers cannot overwrite or reorder the shared array.
    return FlagValues.VALUES.clone();
  }

  protected FlagValues() {
  }
}
