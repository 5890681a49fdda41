/*
 * Holds one cmap table record: platform and encoding identifiers, a subtable format and an offset,
 * all fixed at construction and read back through getters.
 */
package app.codec;

/**
 * Represents a record of the cmap table.
 * */
final class CmapRecord
{
    private int PlatformId;
    private int EncodingId;
    private int Format;
    /**
     * Kept as long; HighByteCmap.parse seeks the reader's source to this offset.
     */
    private long Offset;

    public CmapRecord(int platformId, int encodingId, int format, long offset) {

        PlatformId = platformId;
        EncodingId = encodingId;
        Format = format;
        Offset = offset;
    }

    public final int getEncodingId() {
        return EncodingId;
    }

    public final int getFormat() {
        return Format;
    }

    public final long getOffset() {
        return Offset;
    }

    public final int getPlatformId() {
        return PlatformId;
    }
}
