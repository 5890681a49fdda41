package app.codec;

public final class PathCommandList extends ElementList4 {

   public PathCommandList() {
   }

   public final void add(LongPair command) {
      // Stores a new LongPair built from the argument, never the caller's instance.
      Lists.addAndGetIndex(this.items, new LongPair(command));
   }

   public final LongPair get(int index) {
      return (LongPair)this.items.get(index);
   }

   public final void set(int index, LongPair command) {
      this.items.set(index, new LongPair(command));
   }

   public PathCommandList(int capacity) {
      super(capacity);
   }
}
