/*
 * Builds a value supplier that chains the iterables produced by one or two bindings, optionally
 * dropping repeats. The build step checks that the second source is iterable and picks a common
 * element type. On each call, evaluate runs both bindings and wraps the results in a lazy
 * iterable. Each iterator over it walks the first source, then the second, with one seen-set
 * shared across both when distinct is set. Key, result and type all come from the resolved type.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

final class JoinedSequence implements ValueSupplier {
   private ReflectiveBinding first;
   private ReflectiveBinding second;
   private ComparableNode type;
   private boolean distinct;

   private JoinedSequence(ReflectiveBinding first, ReflectiveBinding second, ComparableNode resolvedType, boolean distinct) {
      this.first = first;
      this.second = second;
      this.type = resolvedType;
      this.distinct = distinct;
   }

   private static ValueSupplier build(ReflectiveBinding first, ReflectiveBinding second, ResolverContext context, boolean distinct) {
      // The result of this check is not used; only the second source is rejected when not iterable.
      Iterable.class.isAssignableFrom(first.getType());
      JoinedSequence result = null;
      // A non-iterable second source makes the factory return null instead of a supplier.
      if (second != null && !Iterable.class.isAssignableFrom(second.getType())) {
         return null;
      }

      ComparableNode bestType = InvocationResolver.resolveBoundType(first, context);
      if (second != null) {
         ComparableNode secondType = InvocationResolver.resolveBoundType(second, context);
         // If the first type strictly matches the second, the second type wins; if only the
         // reverse holds, the first is kept; if neither holds, the sources are incompatible and
         // null is returned.
         if (TypeChecks.matchesStrict(bestType, secondType)) {
            bestType = secondType;
         } else if (!TypeChecks.matchesStrict(secondType, bestType)) {
            return result;
         }
      }

      ComparableNode boundType = InvocationResolver.resolveBound(bestType, context);
      result = new JoinedSequence(first, second, boundType, distinct);
      return result;
   }

   static ValueSupplier ofDistinct(ReflectiveBinding first, ReflectiveBinding second, ResolverContext context) {
      return build(first, second, context, true);
   }

   static ValueSupplier ofAll(ReflectiveBinding first, ReflectiveBinding second, ResolverContext context) {
      return build(first, second, context, false);
   }

   static ValueSupplier ofDistinctSingle(ReflectiveBinding items, ResolverContext context) {
      return build(items, null, context, true);
   }

   @Override
   public final Object evaluate() throws Exception {
      ReflectiveBinding thisBound = this.first;
      // Both bindings are evaluated anew on every call, so each returned iterable reflects their
      // current values.
      Iterable firstIt = (Iterable)thisBound.evaluate();
      ReflectiveBinding otherBound = this.second;
      Iterable secondIt = otherBound != null ? (Iterable)otherBound.evaluate() : null;
      return new DistinctIterable(firstIt, secondIt, this.distinct);
   }

   @Override
   public final Object getKey() {
      return this.type.getKey();
   }

   @Override
   public final Object getResult() {
      return this.type.getResult();
   }

   @Override
   public final Class getType() {
      return this.type.getType();
   }

   private static final class DistinctIterable implements Iterable {
      private Iterable firstIterable;
      private Iterable secondIterable;
      private boolean distinct;

      DistinctIterable(Iterable f, Iterable s, boolean distinct) {
         this.firstIterable = f;
         this.secondIterable = s;
         this.distinct = distinct;
      }

      @Override
      public final Iterator iterator() {
         return new DistinctIterator(this);
      }

      private static final class DistinctIterator implements Iterator {
         private DistinctIterable owner;
         private IteratorCursor firstCursor;
         private IteratorCursor secondCursor;
         private HashMap seen;
         private boolean nullSeen;
         private IteratorCursor current;

         DistinctIterator(DistinctIterable owner) {
            this.owner = owner;
            Iterator first = owner.firstIterable.iterator();
            this.firstCursor = new IteratorCursor(first);
            Iterator second = null;
            if (this.owner.secondIterable != null) {
               second = this.owner.secondIterable.iterator();
            }

            this.secondCursor = second != null ? new IteratorCursor(second) : null;
            // The seen map is keyed by element and stores null values. It exists only in distinct
            // mode, and fetchNext treats its absence as the signal to skip filtering.
            this.seen = this.owner.distinct ? new HashMap<>() : null;
            this.nullSeen = false;
            this.current = this.firstCursor;
         }

         /**
          * Advances the current cursor to the next element to yield and reports whether one was
          * found. In distinct mode, input a, null, a, b, null yields a, null, b: the second a is
          * already in the map, and the later null fails the nullSeen test.
          */
         private boolean fetchNext() {
            Object key;

            do {
               if (!this.current.advance()) {
                  return false;
               }

               if (this.seen == null) {
                  return true;
               }

               key = this.current.getCurrent();

               // A null element is yielded only once.
               if (key == null && !this.nullSeen) {
                  this.nullSeen = true;
                  return true;
               }
            } while (key == null || this.seen.containsKey(key));

            this.seen.put(key, null);
            return true;
         }

         @Override
         public final boolean hasNext() {
            // Each call moves the cursor forward, so hasNext must be called exactly once before
            // each next. When the first cursor runs dry, it switches once to the second and tries
            // again.
            if (this.fetchNext()) {
               return true;
            } else if (this.current == this.firstCursor && this.secondCursor != null) {
               this.current = this.secondCursor;
               return this.fetchNext();
            } else {
               return false;
            }
         }

         @Override
         public final Object next() {
            // Returns the element that fetchNext left on the cursor, without advancing.
            return this.current.getCurrent();
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }
      }
   }
}
