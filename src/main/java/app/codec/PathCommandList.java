package app.codec;

public final class PathCommandList extends ElementList4 {

   public PathCommandList() {
   }

   public final void add(CommandPair command) {
      // Stores a new CommandPair built from the argument, never the caller's instance.
      Lists.addAndGetIndex(this.items, new CommandPair(command));
   }

   public final CommandPair get(int index) {
      return (CommandPair)this.items.get(index);
   }

   public final void set(int index, CommandPair command) {
      this.items.set(index, new CommandPair(command));
   }

   public PathCommandList(int capacity) {
      super(capacity);
   }
}
