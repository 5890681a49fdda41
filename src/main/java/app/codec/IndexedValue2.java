/*
 * Pairs an int index with an IntRect value; both are set once in the constructor and only read
 * afterwards.
 */
package app.codec;

final class IndexedValue2
{
  private int index;
  private IntRect value;

  public IndexedValue2(int index, IntRect value)
  {
    this.index = index;
    this.value = value;
  }

  public final int getIndex()
  {
    return index;
  }

  public final IntRect getValue()
  {
    return value;
  }
}
