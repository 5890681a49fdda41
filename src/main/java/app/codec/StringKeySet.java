/*
 * Keeps a set of strings in a StringDictionary2, keyed by the string itself; add rejects
 * duplicates and iteration runs over the stored values.
 */
package app.codec;

import java.util.Iterator;

public final class StringKeySet implements ObjectCollection {

  @Override
  public boolean add(Object value) {
    String key = keyOf(value);
    if (this.map.containsKey(key))
      return false;
    this.map.add(key, value);
    return true;
  }

  @Override
  public boolean contains(Object value) {
    return this.map.containsKey(keyOf(value));
  }

  @Override
  public Iterator iterator() {
    return this.map.values().iterator();
  }

  // A null value is stored under a fixed sentinel key.
  private static String keyOf(Object value) {
    if (value == null)
      return "{62C5CE33-64E0-4EEC-9E16-1CA57A484BD2}";
    // Non-null values that are not Strings throw ClassCastException here.
    return (String)value;
  }

  private StringDictionary2 map = new StringDictionary2(false);
}
