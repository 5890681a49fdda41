/*
 * Iterable object collection with add and a membership test.
 */
package app.codec;

public interface ObjectCollection extends Iterable {
  boolean add(Object paramObject);
  
  boolean contains(Object paramObject);
}
