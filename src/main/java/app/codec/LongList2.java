/*
 * Implements a growable list of primitive longs. It stores a backing array whose first size slots
 * are live and keeps spare capacity beyond them. Every indexed read, write and removal checks the
 * index against size, not against the array length. Growth happens only in ensureCapacity, called
 * before add and insert.
 */
package app.codec;

public class LongList2
{
  /**
   * Never assigned, so it stays 0L and is written into slots freed by removeAt.
   */
  private static long defaultElement;
  /**
   * The shared empty array lets a new list allocate nothing until its first add.
   */
  private static long[] EMPTY = new long[0]; private long[] elements; private int size;

  public LongList2()
  {
    elements = EMPTY;
  }

  public LongList2(LongList2 list) {
    Preconditions.checkNotNull(list, "list");
    // Only the live elements are copied, so the new list's capacity equals the source's size.
    long[] temp = new long[list.size];
    System.arraycopy(list.elements, 0, temp, 0, temp.length);
    elements = temp;
    size = list.size;
  }

  private void ensureCapacity(int minimum) {
    if (elements.length >= minimum)
    {
      return;
    }

    // Capacity doubles, starting at 4: 0 becomes 4, 4 becomes 8, and a larger request such as 20
    // on a length of 8 jumps straight to 20.
    int temp = elements.length == 0 ? 4 : elements.length * 2;
    if (temp < minimum)
    {
      temp = minimum;
    }

    if (temp != elements.length)
    {
      Preconditions.checkNonNegative(temp, "value");

      if (temp < size)
      {
        throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
      }

      if (temp > 0)
      {
        long[] newItems = new long[temp];
        if (size > 0)
        {
          System.arraycopy(elements, 0, newItems, 0, size);
        }
        elements = newItems;
      }
      else
      {
        elements = EMPTY;
      }
    }
  }

  private void checkIndex(int index) {
    // Valid indices are 0 to size-1, so on an empty list every index is rejected.
    Preconditions.checkRange(index, 0, size - 1, "index");
  }

  public final int getSize()
  {
    return size;
  }

  public final long get(int index)
  {
    checkIndex(index);
    return elements[index];
  }

  public final void set(int index, long value)
  {
    checkIndex(index);
    elements[index] = value;
  }

  public final void removeAt(int index)
  {
    checkIndex(index);
    // After shrinking, the tail shifts left by one. Example: [1,2,3] removing index 0 copies 2,3
    // down and then clears slot 2.
    size -= 1;
    if (index < size)
    {
      System.arraycopy(elements, index + 1, elements, index, size - index);
    }
    elements[size] = defaultElement;
  }

  public final void add(long value)
  {
    ensureCapacity(size + 1);
    elements[(size++)] = value;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (ReferenceUtil.referenceEquals(null, obj))
    {
      return false;
    }
    if (ReferenceUtil.referenceEquals(this, obj))
    {
      return true;
    }
    if (obj.getClass() != LongList2.class)
    {
      return false;
    }
    LongList2 other = (LongList2)obj;
    if (ReferenceUtil.referenceEquals(null, other))
    {
      return false;
    }
    // Elementwise comparison goes through get, so only the live elements are compared, never spare
    // capacity.
    if (!ReferenceUtil.referenceEquals(this, other))
    {
      if (size != other.size)
      {
        return false;
      }
      for (int i = 0; i < size; i++)
      {
        if (!LongPacker.equal(get(i), other.get(i)))
        {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Based on size only, since equal lists always have equal sizes whatever LongPacker.equal accepts.
    return size;
  }

  public final void insert(int index, long value)
  {
    // size itself is a valid insert position and appends without shifting.
    Preconditions.checkRange(index, 0, size, "index");
    ensureCapacity(size + 1);
    if (index < size)
    {
      System.arraycopy(elements, index, elements, index + 1, size - index);
    }
    elements[index] = value;
    size += 1;
  }

  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < size; i++)
    {
      if (i != 0)
      {
        StringAppender.appendIfNotNull(stringBuilder, " ");
      }
      StringAppender.appendValue(stringBuilder, elements[i]);
    }
    return stringBuilder.toString();
  }

  /**
   * The byte argument is ignored; the list starts empty with capacity 4.
   */
  public LongList2(byte i) {
    Preconditions.checkNonNegative(4, "capacity");
    elements = new long[4];
  }

  public LongList2(long[] array) {
    this(array, (byte)0);
  }

  private LongList2(long[] array, byte i)
  {
    Preconditions.checkNotNull(array, "array");
    // The array is copied, so later changes to the caller's array do not affect the list.
    elements = new long[array.length];
    System.arraycopy(array, 0, elements, 0, array.length);
    size = array.length;
  }
}
