/*
 * Holds an owner handle, a Pair and an index, and when run as a ThrowingTask forwards the call to
 * the owner; with a null owner, execute does nothing.
 */
package app.codec;

final class Wrapper implements ThrowingTask {
    private int index;
    private ListenerHandle owner;
    private Pair table;

    public Wrapper(ListenerHandle owner, Pair table, int index) {
        this.owner = owner;
        this.table = table;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ListenerHandle getOwner() {
        return this.owner;
    }

    public final Pair getTable() {
        return this.table;
    }

    @Override
    public final void execute() {
        ListenerHandle handle;
        // The owner is read once into a local, so the null check and the call use the same
        // reference.
        if ((handle = this.owner) != null) {
            handle.execute();
        }
    }
}
