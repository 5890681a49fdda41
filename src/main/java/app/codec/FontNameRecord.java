package app.codec;

final class FontNameRecord {
  private int platformId;
  private int encodingId;
  private int languageId;
  private int nameId;
  private String value;

/**
 * Reads a name record; returns null if its string could not be decoded or is empty.
 */
public static FontNameRecord read(BinaryReader in, long baseOffset, int tableSize) throws Exception {
    // Six 16-bit fields are read in a fixed order: platform, encoding, language, name id, string
    // length and string offset.
    int platform = in.readUnsignedShort() & 0xFFFF;
    int encoding = in.readUnsignedShort() & 0xFFFF;
    int language = in.readUnsignedShort() & 0xFFFF;
    int name = in.readUnsignedShort() & 0xFFFF;
    int length = in.readUnsignedShort() & 0xFFFF;
    int offset = in.readUnsignedShort() & 0xFFFF;
    String text = null;

    // If no charset matches this platform and encoding pair, the string is never read and the
    // record is dropped.
    HashProvider cs = CharsetLookup.charsetFor(platform, encoding);

    if (cs != null) {
      // The string lies at baseOffset + tableSize + offset. The position is saved and restored, so
      // the next record is read from where this one ended.
      int position = (int) in.getSource().getPosition();
      in.getSource().seek(baseOffset + tableSize + offset);
      text = cs.getString(in.readBuffer(length));
      in.getSource().seek(position);
    }

    // If the text is null or has no text, the method returns null instead of a record.
    if (!PdfUtils.hasText(text)) {
      return null;
    }

    FontNameRecord record = new FontNameRecord();
    record.platformId = platform;
    record.encodingId = encoding;
    record.languageId = language;
    record.nameId = name;
    record.value = text;

    return record;
  }

  /**
   * Returns the language identifier of this name record.
   */
  public final int getLanguageId() {
    return languageId;
  }

  /**
   * Returns the value of this name record.
   */
  public final String getValue() {
    return value;
  }

  /**
   * Returns the name identifier of this name record.
   */
  public final int getNameId() {
    return nameId;
  }

  /**
   * Returns the platform identifier of this name record.
   */
  public final int getPlatformId() {
    return platformId;
  }

  /**
   * Returns the encoding identifier of this name record.
   */
  public final int getEncodingId() {
    return encodingId;
  }
}
