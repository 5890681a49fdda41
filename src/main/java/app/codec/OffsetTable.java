/*
 * Reads a list of offsets whose stored width depends on a flag and writes them back the same way.
 * Short entries are stored halved and kept doubled in memory, so callers work with real offsets
 * either way.
 */
package app.codec;

/**
 * Table of offsets, stored either as halved 16-bit values or as 32-bit values.
 */
final class OffsetTable extends ByteSerializer {
    private IntList builder = IntList.create();
    private boolean shortOffsets;

    /**
     * Leaves shortOffsets false, so writeTo emits 32-bit entries.
     */
    public OffsetTable() {
    }

    /**
     * maxCount is a byte length rather than an entry count; maxValue chooses 2-byte entries, and
     * the resulting table keeps that choice for writing.
     */
    public static OffsetTable read(BinaryReader reader, int maxCount, boolean maxValue) throws Exception   {
        OffsetTable offsetTable = new OffsetTable(maxValue);
        
        long len;
        if (maxValue)
        {
            // With 10 bytes, 5 entries are read, and a stored 7 becomes offset 14.
            len = (maxCount & 0xFFFFFFFFL) / 2;
            for (int i = 0; i < len; i++) {
                offsetTable.builder.add((reader.readUnsignedShort() & 0xFFFF) * 2);
            }
        } else
        {
            len = (maxCount & 0xFFFFFFFFL) / 4;
            for (int i = 0; i < len; i++) {
                offsetTable.builder.add(reader.readUInt());
            }
        }
        return offsetTable;
    }
    
    public final IntList getBuilder() {
    	return builder;
    }

    @Override
    final void writeTo(ByteWriter target) throws Exception {
        
        for(int index = 0; index < builder.size(); index++)
        {
        	if (shortOffsets) {
        		// Halving undoes the doubling on read, so an offset of 14 is written back as 7.
        		target.writeShort(builder.get(index) / 2);
        	} else {
        		target.writeInt(builder.get(index));
        	}
        }
    }

    public final boolean getShortOffsets() {
        return shortOffsets;
    }

    public final void setShortOffsets(boolean value) {
        shortOffsets = value;
    }

    public OffsetTable(boolean shortOffsets) {
        this.shortOffsets = shortOffsets;
    }
}
