/*
 * Mutable node holding a Pair payload, parent and next links, and an index.
 */
package app.codec;

final class Node2 {
  public Pair payload;
  
  public Node2 parent;
  
  public int index;
  
  public Node2 next;
}
