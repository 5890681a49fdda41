/*
 * Hashes a double the way Double does, and casts it to int with NaN mapped to Integer.MIN_VALUE.
 */
package app.codec;

/**
 * Helper methods for double values.
 * 
 */
public final class DoubleUtil { 
	  
  public static int hashDouble(double val)
  {
    return new Double(val).hashCode();
  }
  
  public static int toIntSafe(double val)
  {
    return Double.isNaN(val) ? Integer.MIN_VALUE : (int)val;
  }
  
}
