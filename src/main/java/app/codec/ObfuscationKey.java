/*
 * Holds a GUID parsed from text by ClassId and hands out its 16-byte form through getBytes.
 */
package app.codec;

/**
 * The key of an obfuscated font part: the GUID its file name gives ("F29F85E0-4FF9-1068-AB91-
 * 08002B27B3D9"), as 16 bytes with the first three groups little-endian.
 */
final class ObfuscationKey implements EncodableHeader {
    private final ClassId guid;

    ObfuscationKey(String text) {
        this.guid = new ClassId(text);
    }

    @Override
    public byte[] getBytes() {
        return guid.toBytes();
    }
}
