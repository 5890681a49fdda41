/*
 * Interns element names in a chained hash table whose length is a power of two, so mask & hash
 * picks the bucket. intern and lookup both return an existing entry with the same characters or
 * add a new one at the head of its bucket. lookup also queues the entries it creates, which are
 * not marked required, on a list from firstEntry to lastEntry linked through setUndefinedElement.
 * intern, on meeting a queued entry that is not required, sets its namespace and moves the list
 * head past required entries.
 */
package app.codec;

public final class SymbolTable2 {
   protected XmlElementId[] table = new XmlElementId[128];
   protected int mask = 127;
   protected int size = 0;
   /**
    * Resize point at about 80% of the table length: 102 of 128, growing with it to 408 of 512.
    */
   protected int threshold = 102;
   protected XmlElementId lastEntry = null;
   protected XmlElementId firstEntry = null;

   public SymbolTable2() {
      this((byte)0);
   }

   /**
    * Grows the table fourfold and relinks every chain. The hash is recomputed from the name by the
    * multiply-by-31 rule, and hash values passed in by callers must follow it or later probes land
    * in the wrong bucket. The final count is compared with size as a consistency check.
    */
   private void rehash2() {
      XmlElementId[] oldTable = this.table;
      int oldLength = oldTable.length;
      int newLength = oldLength << 2;
      this.table = new XmlElementId[newLength];
      this.mask = newLength - 1;
      this.threshold <<= 2;
      int count = 0;
      int bucket = 0;

      while(bucket < oldLength) {
         XmlElementId entry = oldTable[bucket];

         while(entry != null) {
            ++count;
            String name = entry.getName();
            // Starting from the first character gives the same value as String.hashCode for a
            // non-empty name; an empty name would throw here.
            int hash = name.charAt(0);
            int nameLength = name.length();

            for(int i = 1; i < nameLength; ++i) {
               hash = hash * 31 + name.charAt(i);
            }

            int index = this.mask & hash;
            XmlElementId next = entry.getNextSibling();
            entry.setNextSibling(this.table[index]);
            this.table[index] = entry;
            entry = next;
         }

         ++bucket;
      }

      if (count != this.size) {
         InternalErrors.fail("on rehash(): had " + this.size + " entries; now have " + count + ".");
      }

   }

   public final XmlElementId getFirstEntry() {
      return this.firstEntry;
   }

   public final XmlElementId intern(char[] chars, int offset, int length, int hash, CharSource source, QName primaryName, QName secondaryName) {
      int index = this.mask & hash;

      XmlElementId entry;
      for(entry = this.table[index]; entry != null; entry = entry.getNextSibling()) {
         if (entry.matchesName(chars, offset, length)) {
            break;
         }
      }

      if (entry == null) {
         if (this.size >= this.threshold) {
            this.rehash2();
            // The bucket index is taken again because the mask changed.
            index = this.mask & hash;
         }

         ++this.size;
         String name = new String(chars, offset, length);
         // Entries created here are marked with true; lookup passes false and queues them instead.
         entry = new XmlElementId(name, source, true, primaryName, secondaryName);
         entry.setNextSibling(this.table[index]);
         this.table[index] = entry;
      } else if (!entry.isRequired()) {
         entry.setNamespace(source);
         // Only the head is advanced; a required entry further along stays linked until this loop
         // passes over it.
         if (entry == this.firstEntry) {
            // Skip forward past entries that are already required.
            do {
               this.firstEntry = this.firstEntry.getUndefinedElement();
            } while(this.firstEntry != null && this.firstEntry.isRequired());

            // Emptying the queue also clears lastEntry, so the next entry lookup creates starts a
            // new queue.
            if (this.firstEntry == null) {
               this.lastEntry = null;
            }
         }
      }

      return entry;
   }

   public final XmlElementId lookup(char[] chars, int offset, int length, int hash, CharSource source, QName primaryName, QName secondaryName) {
      int index = this.mask & hash;
      XmlElementId entry = this.table[index];

      while(entry != null) {
         if (entry.matchesName(chars, offset, length)) {
            return entry;
         }

         entry = entry.getNextSibling();
      }

      if (this.size >= this.threshold) {
         this.rehash2();
         index = this.mask & hash;
      }

      ++this.size;
      String name = new String(chars, offset, length);
      XmlElementId created = new XmlElementId(name, source, false, primaryName, secondaryName);
      created.setNextSibling(this.table[index]);
      this.table[index] = created;
      // Appends to the queue; the first entry also becomes its head.
      if (this.firstEntry == null) {
         this.lastEntry = created;
         this.firstEntry = created;
      } else {
         this.lastEntry.setUndefinedElement(created);
         this.lastEntry = created;
      }

      return created;
   }

   /**
    * Does nothing; the field initializers supply the starting state.
    */
   private SymbolTable2(byte marker) {
   }
}
