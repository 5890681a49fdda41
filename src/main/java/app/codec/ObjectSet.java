/*
 * Hash set of arbitrary objects, including null, backed by a map. Keys pass through
 * Adapters.nullToSentinel and values are the items as given, so iteration yields the original
 * items, null among them. add and remove return whether the set changed, so a duplicate add
 * returns false and leaves the stored item in place.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ObjectSet implements ObjectCollection {
   private Map entries;

   public ObjectSet() {
      this.entries = new HashMap();
   }

   // Keys are normalized so null can be stored; the original item is kept as the value.
   @Override
   public final boolean add(Object item) {
      Object key = Adapters.nullToSentinel(item);
      if (this.entries.containsKey(key)) {
         return false;
      } else {
         this.entries.put(key, item);
         return true;
      }
   }

   public final void clear() {
      this.entries.clear();
   }

   @Override
   public final boolean contains(Object item) {
      item = Adapters.nullToSentinel(item);
      return this.entries.containsKey(item);
   }

   public final int getCount() {
      return this.entries.size();
   }

   @Override
   public final Iterator iterator() {
      return this.entries.values().iterator();
   }

   public final boolean remove(Object item) {
      item = Adapters.nullToSentinel(item);
      if (!this.entries.containsKey(item)) {
         return false;
      } else {
         this.entries.remove(item);
         return true;
      }
   }

   /**
    * Presizes the backing map with the given capacity and otherwise behaves like the default
    * constructor.
    */
   public ObjectSet(int capacity) {
      this.entries = new HashMap(capacity);
   }
}
