/*
 * A growable last-in-first-out stack of booleans, backed by an array that starts as a shared empty
 * array and doubles when full.
 */
package app.codec;

public final class BooleanStack
{
  private boolean[] elements;
  private int size;
  private static boolean[] EMPTY;
  private static boolean defaultValue;
public BooleanStack()
{
  this.elements = BooleanStack.EMPTY;
}
private void checkNotEmpty()
{
  // pop and peek both check this first, so reading from an empty stack throws
  // IllegalStateException instead of indexing at -1.
  if (this.size == 0)
  {
    throw new IllegalStateException("The stack is empty.");
  }
}
public final boolean pop()
{
  this.checkNotEmpty();
  boolean result = this.elements[--this.size];
  this.elements[this.size] = BooleanStack.defaultValue;
  return result;
}
public final int getSize()
{
  return this.size;
}
public final void push(boolean element)
{
  if (this.size == this.elements.length)
  {
    // Capacity goes 0, 4, 8, 16 and so on, so the first push replaces the shared empty array and
    // no instance ever writes into it.
    boolean[] newArray = new boolean[(this.elements.length == 0) ? 4 : (this.elements.length * 2)];
    System.arraycopy(this.elements, 0, newArray, 0, this.size);
    this.elements = newArray;
  }
  this.elements[this.size++] = element;
}
public final boolean peek()
{
  this.checkNotEmpty();
  return this.elements[this.size - 1];
}
static {
  BooleanStack.EMPTY = new boolean[0];
  BooleanStack.defaultValue = false;
}
}
