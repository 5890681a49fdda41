package app.codec;

/**
 * Represents a record of the cmap table.
 * */
final class CmapRecord
{
    private int PlatformId;
    private int EncodingId;
    private int Language;
    /**
     * Kept as a long, and HighByteCmap seeks to it directly.
     */
    private long Offset;

    public CmapRecord(int platformId, int encodingId, int language, long offset) {

        PlatformId = platformId;
        EncodingId = encodingId;
        Language = language;
        Offset = offset;
    }

    public final int getEncodingId() {
        return EncodingId;
    }

    public final int getLanguage() {
        return Language;
    }

    public final long getOffset() {
        return Offset;
    }

    public final int getPlatformId() {
        return PlatformId;
    }
}
