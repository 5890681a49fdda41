/*
 * A Stack whose iterator runs from the top element down to the bottom, so a for-each loop sees the
 * most recently pushed item first.
 */
package app.codec;

import java.util.Iterator;
import java.util.Stack;

public final class ReverseStack<E> extends Stack<E> {
   @Override
   public final Iterator<E> iterator() {
      return new ReverseIterator(this);
   }

   // Iterates from the top of the stack down to the bottom.
   public final class ReverseIterator implements Iterator<E> {
      private Stack<E> stack;
      private int index;

      public ReverseIterator(Stack<E> stack) {
         this.stack = stack;
         this.index = stack.size();
      }

      @Override
      public final boolean hasNext() {
         return this.index > 0;
      }

      @Override
      public final E next() {
         // index starts at size and is decremented before each read, so with three elements next
         // returns positions 2, 1 and 0.
         return this.stack.elementAt(--this.index);
      }

      @Override
      public final void remove() {
         // After next, index points at the element just returned, so remove deletes that element.
         this.stack.remove(this.index);
      }
   }
}
