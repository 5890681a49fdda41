/*
 * Holds five short record fields and writes them to a ByteWriter as shorts. A record counts as
 * empty when flags is zero, and serialize delegates to writeFields.
 */
package app.codec;

abstract class BaseRecord {

    public short serialNo;
    public short flags;
    public short sizeX;
    public short sizeY;
    public short offsetX;

    public void serialize(final ByteWriter writer) throws Exception {
        writeFields(writer);
    }

    public final boolean isEmpty() {
        return flags == 0;
    }

    /**
     * The write order is flags, sizeX, offsetX, serialNo, sizeY, which differs from the order the
     * fields are declared in.
     */
    public final void writeFields(final ByteWriter writer) throws Exception {
        writer.writeShort(flags);
        writer.writeShort(sizeX);
        writer.writeShort(offsetX);
        writer.writeShort(serialNo);
        writer.writeShort(sizeY);
    }
}
