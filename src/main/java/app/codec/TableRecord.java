/*
 * Drawable state of type 10 read from a record: a handle followed by a count-prefixed list of
 * ints, each wrapped in an IntHolder.
 */
package app.codec;

final class TableRecord implements DrawableState {
    private IntHolder[] tables;
    private int handle;

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    public final void setHandle(int i) {
        this.handle = i;
    }

    final void readRecords(PenReader tablePlayer) throws Exception {
        this.handle = tablePlayer.readInt();
        // One short between the handle and the count is skipped.
        tablePlayer.readShort();
        // The count is a signed short, so a negative value makes the array allocation throw
        // NegativeArraySizeException.
        short tableCount = tablePlayer.readShort();
        this.tables = new IntHolder[tableCount];

        for (int i = 0; i < tableCount; ++i) {
            this.tables[i] = new IntHolder(tablePlayer.readInt());
        }

    }

    @Override
    public final int getHandle() {
        return this.handle;
    }
}
