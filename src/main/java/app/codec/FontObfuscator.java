package app.codec;

/**
 * Produces an obfuscated OpenType font part: the serialized font has its
 * first 32 bytes XORed with a key derived from the part name.
 */
final class FontObfuscator {
    /**
     * Serializes the font, obfuscates it and wraps it in a part.
     *
     * @param serializer writes the font bytes.
     * @param name       part name; its base name is the source of the key.
     * @return the part holding the obfuscated font.
     */
    public static OpcPart obfuscateFont(PdfSerializer serializer, String name) throws Exception {
        byte[] data;
        MemoryStream stream = new MemoryStream();
        // The collector is closed even when serialization throws.
        try {
            serializer.serializeTo(stream);
            data = PaddingUtil.toBytes(stream);
        } finally {
            stream.close();
        }

        String entryKey = FilePaths.getBaseName(name);
        byte[] keyData = ArrayUtils4.encodeHeader(new ObfuscationKey(entryKey));
        // XOR the first 32 bytes with the key, read from its last byte backwards.
        for (int i = 0; i < 32; i++) {
            // A key shorter than 32 bytes repeats. For example, with 16 key bytes, data bytes 0
            // and 16 are both XORed with the key's last byte.
            int j = i % keyData.length;
            byte b = keyData[(keyData.length - j) - 1];
            data[i] = (byte) (data[i] ^ b);
        }

        OpcPart entry = new OpcPart(name, "application/vnd.ms-package.obfuscated-opentype");
        entry.getSource().writeBytes(data, 0, data.length);
        return entry;
    }
}
