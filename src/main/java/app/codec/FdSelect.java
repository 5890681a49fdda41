/*
 * Works out the byte size of an FDSelect block from its format header, rewinds to where the block
 * starts and keeps the whole block as raw bytes so that writeTo can copy it out unchanged.
 */
package app.codec;

/**
 * CFF FDSelect data, kept as raw bytes.
 */
final class FdSelect {
    private byte[] data;

    private FdSelect() {
    }

    public static FdSelect read(TableReader2 reader, int fdCount) throws Exception {
        FdSelect fdSelect = new FdSelect();
        long streamPos = reader.getTableInfo().getPosition();

        int byteCount;
        short format = reader.readUInt8();
        switch (format) {
            case 0: {
                // One format byte plus one byte per FD entry.
                byteCount = fdCount + 1;
                break;
            }
            case 3:
                // Format byte, 16-bit range count, 3 bytes per range and a 2-byte sentinel, so 2
                // ranges give 11 bytes.
                byteCount = 3 + ((reader.readInt16() & 0xFFFF) * 3) + 2;
                break;
            default:
                throw new IllegalStateException("Unknown CFF FDSelect format.");
        }

        // Rewinding keeps the header bytes already read inside data.
        reader.getTableInfo().setPosition(streamPos);
        fdSelect.data = reader.readBytes(byteCount);
        return fdSelect;
    }

    public final void writeTo(ByteSink sink) throws Exception{
        sink.write(data);
    }

    public final int length() {
        return data.length;
    }
}
