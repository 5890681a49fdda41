package app.codec;

/**
 * Global defaults.
 */
public final class CodecSettings {

  /**
   * Default level; 2 unless changed.
   */
  public static int defaultLevel = 2;

/**
 * Default mode.
 */
public static int defaultMode;

}
