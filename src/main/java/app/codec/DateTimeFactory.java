/*
 * Builds and converts DateTimeValue objects. Tick values are shifted by one fixed offset in each
 * direction, and construction errors fall back to DateTimeValue.MinValue. When useCachedNow is
 * set, now() returns fixedDateTime and toLocal returns its argument unchanged.
 */
package app.codec;

public final class DateTimeFactory {
  public static DateTimeValue fixedDateTime = new DateTimeValue(2006, 1, 5, 19, 9, 1);
  
  private static boolean useCachedNow;
  
  public static long toTicks(DateTimeValue paramDateTimeValue, String paramString) {
    // Inverse of fromTicks; a result below zero throws, with the caller-supplied parameter name in
    // the message.
    long l = paramDateTimeValue.getTicks() - 504911232000000000L;
    if (l < 0L)
      throw new IllegalArgumentException("Parameter name: " + paramString); 
    return l;
  }
  
  public static DateTimeValue now() {
    if (useCachedNow)
      return fixedDateTime; 
    return DateTimeValue.now();
  }
  
  public static DateTimeValue create(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    return build(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, 0, 0L);
  }
  
  /**
   * Any exception from the constructor yields MinValue, so callers never see a construction
   * failure.
   */
  private static DateTimeValue build(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, long paramLong) {
    try {
      return new DateTimeValue(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramLong);
    } catch (Exception exception) {
      return DateTimeValue.MinValue;
    } 
  }
  
  public static DateTimeValue createUtc(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
    // Like create but with seconds, and it passes 2L as the last argument where create passes 0L.
    return build(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, 2L);
  }
  
  public static DateTimeValue toLocal(DateTimeValue paramDateTimeValue) {
    if (useCachedNow)
      return paramDateTimeValue; 
    return paramDateTimeValue.toLocalTime();
  }
  
  public static DateTimeValue fromTicks(long paramLong, String paramString) {
    if (paramLong < 0L)
      throw new IllegalArgumentException("Parameter name: " + paramString); 
    return new DateTimeValue(paramLong + 504911232000000000L, 1L);
  }
}
