/*
 * Keeps Bounds in a backing array plus a size count. add grows the array by doubling, remove
 * shifts later elements left, and get and remove check the index against size first. Slots from
 * size onward are cleared so that removed references are not held.
 */
package app.codec;

/**
 * Growable array of Bounds. Equality compares the stored elements pairwise with
 * Bounds.equalsRect.
 */
public class ElementList2
{
    public ElementList2()
    {
        this.elements = ElementList2.EMPTY;
    }

    /**
     * Validates against 0 and size - 1, not the array length, so spare capacity slots are not
     * reachable through get or remove.
     */
    private void checkIndex(int n)
    {
        Preconditions.checkRange(n, 0, this.size - 1, "index");
    }

    public final void remove(int n)
    {
        // Example: with size 5, remove(1) drops size to 4, copies elements 2..4 into slots 1..3,
        // then clears slot 4. nullElement is never assigned, so the cleared slot holds null.
        this.checkIndex(n);
        --this.size;
        if (n < this.size)
        {
            System.arraycopy(this.elements, n + 1, this.elements, n, this.size - n);
        }
        this.elements[this.size] = ElementList2.nullElement;
    }

    public final void clear()
    {
        // Clears only the first size slots and keeps the array, so later adds reuse the capacity.
        ArrayUtil.clear(this.elements, this.size);
        this.size = 0;
    }

    public final int size()
    {
        return this.size;
    }

    public final Bounds get(int n)
    {
        this.checkIndex(n);
        return this.elements[n];
    }

    @Override
    public boolean equals(final Object b)
    {
        if (ReferenceUtil.referenceEquals(null, b))
        {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, b))
        {
            return true;
        }
        // Exact class comparison, so an instance of a subclass is never equal to an ElementList2.
        if (b.getClass() != ElementList2.class)
        {
            return false;
        }
        final ElementList2 list = (ElementList2) b;
        if (ReferenceUtil.referenceEquals(null, list))
        {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, list))
        {
            return true;
        }
        if (this.size != list.size)
        {
            return false;
        }
        for (int i = 0; i < this.size; ++i)
        {
            if (!Bounds.equalsRect(this.get(i), list.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Only the size is hashed, since equal lists always have the same size.
        return this.size;
    }

    /**
     * Example: an empty list grows from capacity 0 to 4 on its first add, and a full list of 4
     * grows to 8. Taking size + 1 instead of the doubled length only matters when doubling
     * overflows int.
     */
    public final void add(final Bounds rectangle)
    {
        int length = this.size + 1;
        if (this.elements.length < length)
        {
            // grow to double the capacity, starting at 4
            final int doubled = ((this.elements.length == 0) ? 4 : (this.elements.length * 2));
            final int n = (doubled >= length) ? doubled : length;
            if (n != this.elements.length)
            {
                Preconditions.checkNonNegative(n, "value");
                if (n < this.size)
                {
                    throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                }
                if (n > 0)
                {
                    final Bounds[] elements = new Bounds[n];
                    if (this.size > 0)
                    {
                        System.arraycopy(this.elements, 0, elements, 0, this.size);
                    }
                    // Only the first size entries are copied, and the new slots start as null.
                    this.elements = elements;
                }
                else
                {
                    this.elements = ElementList2.EMPTY;
                }
            }
        }
        this.elements[this.size++] = rectangle;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.size; ++i)
        {
            if (i != 0)
            {
                StringAppender.appendIfNotNull(sb, " ");
            }
            StringAppender.appendValue(sb, this.elements[i]);
        }
        return sb.toString();
    }

    public ElementList2(final Bounds[] array)
    {
        this(array, (byte)0);
    }

    /**
     * Copies the array, so later changes to the caller's array do not reach the list. size equals
     * the array length.
     */
    private ElementList2(final Bounds[] a, final byte b)
    {
        Preconditions.checkNotNull(a, "array");
        this.elements = new Bounds[this.size = a.length];
        System.arraycopy(a, 0, this.elements, 0, a.length);
    }

    private static Bounds nullElement;

    /**
     * Shared zero-length array for empty lists. add always replaces it before storing, because its
     * length 0 is less than size + 1.
     */
    private static Bounds[] EMPTY = new Bounds[0];
    private Bounds[] elements;
    private int size;
}
