/*
 * Stores an index with two fractions clamped to the closed range 0 to 1 at construction. It also
 * offers a test for values close to one half.
 */
package app.codec;

/**
 * An index with two values clamped to the range 0 to 1.
 */
public final class UnitPair {

  private int index;
  private float first;
	private float second;

  public UnitPair( final int inPos, final float first, final float second ){
    // Values already in range are stored unchanged. NaN fails every comparison and is stored as
    // NaN.
    index = inPos;
    
    // Don't allow numbers outside the range 0 to 1
    if ( first > 1f )
    	this.first = 1f;
    else if ( first < 0f )
    	this.first = 0f;
    else
    	this.first = first;
    
    // Don't allow numbers outside the range 0 to 1
    if ( second > 1f )
    	this.second = 1f;
    else if ( second < 0f )
    	this.second = 0f;
    else
    	this.second = second;
	}

  /**
   * Gets the index.
   */
  public final int getIndex() {
		return index;
	}

  /**
   * Gets the first value.
   */
  public final float getFirst() {
		return first;
	}

  /**
   * Gets the second value.
   */
  public final float getSecond() {
		return second;
	}

	/**
	 * Determines if the fraction is near 0.5.
	 * @param fraction the fraction
	 * @return true if it is near 0.5
	 */
	public static boolean isNearHalf( final float fraction ){
		// Both bounds are exclusive, so 0.49f and 0.51f return false while 0.5f returns true.
		return ( fraction > 0.49f && fraction < 0.51f );
	}

	/**
	 * Determines if the fraction is near 0.5.
	 * @param fraction the fraction
	 * @return true if it is near 0.5
	 */
	public static boolean isNearHalfValue( final float fraction ){
		// Applies the same open interval as isNearHalf.
		return ( fraction > 0.49f && fraction < 0.51f );
	}
}
