package app.codec;

/**
 * Bidirectional mapping between integers.
 *
 * @see IntToIntMap
 */

public final class BidiIntMap {
  private IntToIntMap forward = new IntToIntMap();
  private IntToIntMap reverse = new IntToIntMap();

  private static int lookupOrDefault(IntToIntMap map, int key, int defaultValue) {
    // lookup reports absence as Integer.MIN_VALUE, which orDefault receives together with the
    // default.
    return IntDefaults.orDefault(lookup(map, key), defaultValue);
  }

  private static int lookup(IntToIntMap x, int key) {
    // Integer.MIN_VALUE marks absence, so this key always reports a miss, and a stored value of
    // MIN_VALUE cannot be told apart from one.
    if (key == Integer.MIN_VALUE) {
      return Integer.MIN_VALUE;
    }

    int ret = x.get(key);

    if (IntToIntMap.isMissing(ret)) {
      return Integer.MIN_VALUE;
    }

    return ret;
  }

/**
 * Translates the specified key integer and returns the matching value integer.
 */
public final int forwardLookup(int key) {
    return lookup(forward, key);
  }

/**
 * Translates a specified value integer and returns the matching key integer.
 */
public final int reverseLookup(int value) {
    return lookup(reverse, value);
  }

/**
 * Translates a specified value integer and returns the matching key integer,
 * with {@code Integer.MIN_VALUE} as the default.
 * @see #reverseLookup reverseLookup
 */
public final int reverseLookupOrMin(int value) {
    return lookupOrDefault(reverse, value, Integer.MIN_VALUE);
  }

/**
 * Creates a mapping with the specified key and value integers.
 */
public final void put(int key, int value) {
    // Both maps are updated together; an earlier pair for the same key or value is not removed
    // from the other map.
    forward.add(key, value);
    reverse.add(value, key);
  }

/**
 * Translates the specified key integer and returns the matching value integer,
 * or {@code valueForMissing} if there is none.
 */
public final int forwardLookupOr(int key, int valueForMissing) {
    return lookupOrDefault(forward, key, valueForMissing);
  }

/**
 * Translates a specified value integer and returns the matching key integer,
 * or {@code valueForMissing} if there is none.
 */
public final int reverseLookupOr(int value, int valueForMissing) {
    return lookupOrDefault(reverse, value, valueForMissing);
  }

public BidiIntMap() {
  }
}
