/*
 * Keeps OpcPart objects in a DeviceColorSpace keyed by each part's name. Callers can look up,
 * test, add, remove and iterate over the stored parts.
 */
package app.codec;

import java.util.Iterator;

public final class ItemRegistry implements Iterable {
   private DeviceColorSpace items = new DeviceColorSpace(false);

   public final OpcPart get(String name) {
      // The map holds untyped values, so each one is cast back to OpcPart here.
      return (OpcPart)this.items.get(name);
   }

   public final boolean containsName(String name) {
      return this.items.contains(name);
   }

   public final void add(OpcPart part) {
      // The key comes from the part itself, so lookups must use the same string that getPartName
      // returns.
      this.items.put(part.getPartName(), part);
   }

   @Override
   public final Iterator iterator() {
      // Iterates over the stored values, not the names.
      return this.items.getValues().iterator();
   }

   public final void remove(String name) {
      this.items.remove(name);
   }
}
