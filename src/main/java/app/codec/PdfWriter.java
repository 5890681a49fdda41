/*
 * Writes PDF syntax as bytes to a DataStream: numbers, arrays, dictionary delimiters, key/value
 * entries, matrices, rectangles and strings. Every path ends in writeString or writeRawByte, which
 * write straight to the stream. Entry helpers write the key, a space and the value. The IfPresent
 * forms, and the helpers built on writeEntryIfPresent, skip the whole entry when PdfUtils.hasText
 * rejects the value. Once setEncryptor supplies a Compressor, string values are encrypted and
 * written as hex in angle brackets instead of escaped literals in parentheses.
 */
package app.codec;

import java.util.Objects;

public class PdfWriter {
  /**
   * Channels 0–255 are scaled to 0–1 before formatFloat: red 255 gives 1 and red 51 gives 0.2.
   */
  static String formatColor(RgbColor color) {
    return StringUtils4.format("{0} {1} {2}",
        formatFloat(color.red() / 255f),
        formatFloat(color.green() / 255f),
        formatFloat(color.blue() / 255f));
  }

  static String formatFloat(float value) {
    // NaN has no PDF number form, so it is written as 0.
    if (Float.isNaN(value))
      return "0";
    return FloatFormatter.formatFloatGeneral(value);
  }

  private static String boolToString(boolean value) {
    return value ? "true" : "false";
  }

  public PdfWriter(DataStream dataStream) {
    Objects.requireNonNull(dataStream, "stream");
    stream = dataStream;
    encryptor = null;

  }

  private DataStream stream;
  public final void writeBytes(byte[] buffer, int count) throws Exception {
    stream.writeBytes(buffer, 0, count);
  }
  private Compressor encryptor;
  final void setEncryptor(Compressor value) {
    encryptor = value;
  }

  /**
   * An empty array gives "[]".
   */
  public final void writeFloatArray(float[] values) throws Exception {
    writeString("[");
    for (int i = 0; i < values.length; i++) {
      writeFloat(values[i]);
      if (i < values.length - 1) {
        writeString(" ");
      }
    }
    writeString("]");
  }

  public final void writeFloatArrayEntry(String key, float[] values) throws Exception {
    writeString(key);
    writeString(" ");
    writeFloatArray(values);
  }

  public final void writeKey(String key) throws Exception {
    writeString(key);
    writeString(" ");
  }

  public final void writeEntryIfPresent(String key, String value) throws Exception {
    if (!PdfUtils.hasText(value)) {
      return;
    }
    writeString(key);
    writeString(" ");
    writeString(value);
  }

  public final void writeDictStart() throws Exception {
    writeString("<<");
  }

  /**
   * Each char is cast to its low byte, so only characters up to 255 come out unchanged;
   * writeTextString covers wider text.
   */
  public final void writeString(String text) throws Exception {
    for (int i = 0; i < text.length(); i++) {
      stream.writeByte((byte) text.charAt(i));
    }
  }

  public final void writeInt(int value) throws Exception {
    writeString(FloatFormatter.toIntString(value));
  }

  public final void writeIntEntry(String key, int value) throws Exception {
    writeEntryIfPresent(key, FloatFormatter.toIntString(value));
  }

  public final void writeIntArrayEntry(String key, int[] values) throws Exception {
    writeString(key);
    writeString(" ");
    writeString("[");
    for (int i = 0; i < values.length; i++) {
      writeString(FloatFormatter.toIntString(values[i]));
      if (i < values.length - 1) {
        writeString(" ");
      }
    }
    writeString("]");
  }

  public final void writeFloatEntry(String key, float value) throws Exception {
    writeEntryIfPresent(key, formatFloat(value));
  }

  public final void writeBooleanEntry(String key, boolean value) throws Exception {
    writeEntryIfPresent(key, boolToString(value));
  }

  public final void writeMatrixEntry(String key, AffineMatrix matrix) throws Exception {
    writeString(key);
    writeString(" ");
    writeString("[");
    writeMatrix(matrix);
    writeString("]");
  }

  /**
   * The order m11 m12 m21 m22 dx dy matches the six-number PDF matrix form a b c d e f.
   */
  public final void writeMatrix(AffineMatrix matrix) throws Exception {
    writeFloat(matrix.getM11());
    writeString(" ");
    writeFloat(matrix.getM12());
    writeString(" ");
    writeFloat(matrix.getM21());
    writeString(" ");
    writeFloat(matrix.getM22());
    writeString(" ");
    writeFloat(matrix.getDx());
    writeString(" ");
    writeFloat(matrix.getDy());
  }

  public final void writeFloat(float value) throws Exception {
    writeString(formatFloat(value));
  }

  public final void writeSpace() throws Exception {
    writeString(" ");
  }

  public final void writeEscapedByte(byte b) throws Exception {
    // Masking with 0xff lets the switch match character codes whatever the byte's sign.
    // Parentheses and backslash get a backslash prefix, then fall through to the byte itself.
    // Carriage return is written as the octal escape \015 and returns without the raw byte.
    switch (b & 0xff) {
      case ')':
      case '(':
      case '\\':
          writeRawByte((byte) '\\');
        break;
      case 13:
          writeString("\\015");
        return;
    }
    writeRawByte(b);
  }

  public final void writeTextString(String text) throws Exception {
    if (encryptor != null) {
      // Two bytes per char, plus the two-byte FE FF byte order mark for big-endian UTF-16.
      byte[] bytes = new byte[2 + text.length() * 2];
      bytes[0] = (byte) 0xfe;
      bytes[1] = (byte) 0xff;
      HashProvider encoding = HashProvider.getBigEndianUnicode();
      encoding.encodeInto(text, text.length(), bytes, 2);
      bytes = encryptor.encrypt(bytes);
      writeString("<");
      writeString(PdfUtils.toHexString(bytes));
      writeString(">");
    } else {
      // Unencrypted text becomes a literal string: the byte order mark, then each char as two
      // escaped bytes, high byte first. For example, '(' (0x0028) becomes 0x00 followed by \(.
      writeString("(");
      writeRawByte((byte) 0xfe);
      writeRawByte((byte) 0xff);
      for (int i = 0; i < text.length(); i++) {
        writeUnsignedShort((int) (text.charAt(i)));
      }
      writeString(")");
    }
  }

  /**
   * Only flushes; the stream is not closed here.
   */
  public final void closeStream() throws Exception {
    stream.flush();
  }
  /**
   * Splits the low 16 bits high byte first, so 0x20AC gives 0x20 then 0xAC, each passed through
   * escaping.
   */
  public final void writeUnsignedShort(int i) throws Exception {
    writeEscapedByte((byte) ((i) >> 8));
    writeEscapedByte((byte) i);
  }

  public final void writeFormattedRaw(String format, String arg0, String arg1) throws Exception {
    writeString(StringUtils4.format(format, arg0, arg1));
  }

  public final void writeFormatted(String format, String arg) throws Exception {
    writeString(StringUtils4.format(format, arg));
  }

  /**
   * Unlike the entry helpers, no space separates key and value, because the value starts with "("
   * or "<".
   */
  public final void writeStringValue(String key, String value, boolean escape) throws Exception {
    if (!PdfUtils.hasText(value)) {
      return;
    }
    writeString(key);
    if (encryptor != null) {
      // One byte per char; encodeInto with the ASCII encoding fills the array before encryption.
      byte[] bytes = new byte[value.length()];
      HashProvider encoding = HashProvider.getAscii();
      encoding.encodeInto(value, value.length(), bytes, 0);
      bytes = encryptor.encrypt(bytes);
      writeString("<");
      writeString(PdfUtils.toHexString(bytes));
      writeString(">");
    } else {
      writeString("(");
      // With escape false, parentheses and backslashes in value reach the literal unchanged.
      if (escape) {
        for (int i = 0; i < value.length(); i++) {
          writeEscapedByte((byte) value.charAt(i));
        }
      } else {
        writeString(value);
      }
      writeString(")");
    }
  }

  public final void writeDictEnd() throws Exception {
    writeString(">>");
  }

  public final void writeNewline() throws Exception {
    // Lines end with CR LF.
    writeString("\r\n");
  }

  public final void writeLineText(String text) throws Exception {
    writeString(text);
    writeNewline();
  }

  public final void writeLine(String format, String arg) throws Exception {
      writeLineText(StringUtils4.format(format, arg));
  }

  public final void writeFormattedLine(String format, String arg0, String arg1) throws Exception {
      writeLineText(StringUtils4.format(format, arg0, arg1));
  }

  public final void writeTextIfPresent(String key, String value) throws Exception {
    if (!PdfUtils.hasText(value)) {
      return;
    }
    writeString(key);
    writeTextString(value);
  }

  public final void writeBooleanArrayEntry(String key, boolean[] values) throws Exception {
    writeString(key);
    writeString(" ");
    writeString("[");
    // Only the first two elements are written, separated by one space, as in [true false], so
    // values needs at least two elements.
    for (int i = 0; i < 2; i++) {
      writeString(boolToString(values[i]));
      if (i <= 0) {
        writeString(" ");
      }
    }
    writeString("]");
  }

  public final void writeRawByte(byte b) throws Exception {
    stream.writeByte(b);
  }

  public final void writeRectEntry(String key, Bounds rect) throws Exception {
    writeString(key);
    writeString(" ");
    writeString("[");
    // Written in left, top, right, bottom order.
    writeFloat(rect.getLeft());
    writeString(" ");
    writeFloat(rect.getTop());
    writeString(" ");
    writeFloat(rect.getRight());
    writeString(" ");
    writeFloat(rect.getBottom());
    writeString("]");
  }

  public final void writeDateEntry(String key, DateTimeValue date) throws Exception {
    // A date equal to DateTimeValue.MinValue writes nothing. Any other date becomes "D:" plus the
    // compact date-time, written as an escaped string value.
    if (DateTimeValue.dateEquals(date, DateTimeValue.MinValue))
      return;
    writeStringValue(key, StringUtils4.format("D:{0}", FloatFormatter.formatCompactDateTime(date)), true);
  }

  public final DataStream getStream() {
    return stream;
  }
}
