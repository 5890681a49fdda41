package app.codec;

/**
 * Integer constants for three orderings.
 */

public final class SortingOrder {

  public static final int FIRST = 2;

  public static final int SECOND = 1;

  public static final int THIRD = 3;

/**
 * All values.
 */
  private static final int allValues[] = {SECOND, FIRST, THIRD};

  /**
   * Returns a copy of all values.
   */
  public static int[] values() {
    // Callers get a copy, so changes to the returned array never reach the shared one.
    return allValues.clone();
  }

  protected SortingOrder() {
  }
}
