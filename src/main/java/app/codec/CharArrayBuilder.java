/*
 * Growable char buffer: chars holds the content in its first length slots, and the rest of the
 * array is spare capacity. Every write that lengthens the buffer calls ensureCapacity first, which
 * grows the array by doubling (or starts at 4) and copies through setCapacity. Removals shift the
 * tail left and zero the freed slots. equals and hashCode read only the first length chars, so
 * spare capacity never affects them.
 */
package app.codec;

import java.util.Arrays;

public class CharArrayBuilder
{
   public CharArrayBuilder()
   {
      // Starts on the shared empty array, so the first append grows it straight to 4 slots.
      this.chars = CharArrayBuilder.EMPTY;
   }

   public CharArrayBuilder(final int capacity)
   {
      Preconditions.checkNonNegative(capacity, "capacity");
      // The capacity only presizes the array; length stays 0 until something is appended.
      this.chars = new char[capacity];
   }

   public final void append(final char ch)
   {
      this.ensureCapacity(this.length + 1);
      this.chars[this.length++] = ch;
   }

   public final char charAt(final int index)
   {
      this.checkIndex(index);
      return this.chars[index];
   }

   public final int length()
   {
      return this.length;
   }

   public final void setCharAt(final int index, final char value)
   {
      this.checkIndex(index);
      this.chars[index] = value;
   }

   public final void insert(final int index, final char value)
   {
      // The index may equal length, which inserts at the end; the shift below is then skipped.
      Preconditions.checkRange(index, 0, this.length, "index");
      this.ensureCapacity(this.length + 1);
      if(index < this.length)
      {
         // Moves the tail one slot right, e.g. "abd" with insert(2, 'c') copies "d" from slot 2 to
         // slot 3 before writing 'c'.
         System.arraycopy(this.chars, index, this.chars, index + 1, this.length - index);
      }
      this.chars[index] = value;
      this.length++;
   }

   public final void remove(final int startIndex, final int count)
   {
      Preconditions.checkNonNegative(startIndex, "index");
      Preconditions.checkNonNegative(count, "count");
      if(startIndex + count > this.length)
      {
         throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
      }
      if(count == 0)
      {
         return;
      }
      // Example: length 5 and remove(1, 2) set length to 3, copy slots 3 and 4 down to 1 and 2,
      // then zero slots 3 and 4.
      this.length -= count;
      if(startIndex < this.length)
      {
         System.arraycopy(this.chars, startIndex + count, this.chars, startIndex, this.length - startIndex);
      }
      Arrays.fill(this.chars, this.length, this.length + count, '\0');
   }

   @SuppressWarnings("AssignmentToNull")
   @Override
   public boolean equals(final Object obj)
   {
      if(ReferenceUtil.referenceEquals(null, obj))
      {
         return false;
      }
      if(ReferenceUtil.referenceEquals(this, obj))
      {
         return true;
      }
      // The exact class is compared, so an instance of a subclass never equals a plain
      // CharArrayBuilder.
      if(obj.getClass() != CharArrayBuilder.class)
      {
         return false;
      }
      CharArrayBuilder another = (CharArrayBuilder)obj;
      if(ReferenceUtil.referenceEquals(null, another))
      {
         return false;
      }
      if(ReferenceUtil.referenceEquals(this, another))
      {
         return true;
      }
      if(this.length != another.length)
      {
         return false;
      }
      for(int i = 0; i < this.length; i++)
      {
         if(this.charAt(i) != another.charAt(i))
         {
            return false;
         }
      }
      return true;
   }

   @Override
   public int hashCode()
   {
      int result = 1;
      for(int i = 0; i < this.length; i++)
      {
         // Rolling hash over the used chars only, e.g. "ab" gives 31 * (31 * 1 + 97) + 98 = 4066.
         result = 31 * result + this.chars[i];
      }
      return result;
   }

   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      for(int i = 0; i < this.length; i++)
      {
         // A space separator is passed before every character after the first.
         if(i != 0)
         {
            StringAppender.appendIfNotNull(sb, " ");
         }
         sb.append(this.chars[i]);
      }
      return sb.toString();
   }

   private void ensureCapacity(final int minimum)
   {
      if(this.chars.length >= minimum)
      {
         return;
      }
      // Example: a full 4-slot array needing 5 grows to 8; an empty array grows to 4; if doubling
      // is still short, the required minimum is used.
      int value = this.chars.length;
      if(value == 0)
      {
         value = 4;
      }
      else
      {
         value = value * 2;
      }
      if(value < minimum)
      {
         value = minimum;
      }
      this.setCapacity(value);
   }

   private void setCapacity(int value)
   {
      if(value != this.chars.length)
      {
         Preconditions.checkNonNegative(value, "value");
         // Shrinking below the current content is rejected, so no stored char is ever dropped.
         if(value < this.length)
         {
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
         }
         if(value > 0)
         {
            final char[] builder2 = new char[value];
            if(this.length > 0)
            {
               System.arraycopy(this.chars, 0, builder2, 0, this.length);
            }
            this.chars = builder2;
         }
         else
         {
            // A zero capacity goes back to the shared empty array instead of allocating a new one.
            this.chars = CharArrayBuilder.EMPTY;
         }
      }
   }

   private void checkIndex(final int index)
   {
      Preconditions.checkRange(index, 0, this.length - 1, "index");
   }

   private char[] chars;

   private int length;

   private static char[] EMPTY = {};
}
