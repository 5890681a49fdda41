/*
 * Record header read from a MetafileParser as a short kind followed by an int size; both getters
 * return zero until read runs.
 */
package app.codec;

final class RecordHeader2 {
    private short kind;
    private int size;

    final void read(MetafileParser parser) throws Exception {
        this.kind = parser.readShort();
        this.size = parser.readInt();
    }

    final int getSize() {
        return this.size;
    }

    public final short getKind() {
        return this.kind;
    }
}
