/*
 * Copies a CFF Encoding table byte for byte and maps each code to itself. read parses only enough
 * of the header to learn the table's total length, then rewinds and copies it, so getSize and
 * writeTo reproduce exactly those bytes.
 */
package app.codec;

/*
 * Raw copy of a CFF Encoding table (format 0 or 1, with optional
 * supplements). Codes are mapped to themselves.
 */
final class CffEncoding extends EncodingBase {

  private byte[] data;


  private CffEncoding() {
  }


  public static CffEncoding read(TableReader2 reader) throws Exception {
    CffEncoding result = new CffEncoding();
    long start = reader.getTableInfo().getPosition();
    long origin = reader.getTableInfo().getPosition();
    short formatByte = reader.readUInt8();
    // The low 7 bits of the first byte select the format and the high bit says whether supplements
    // follow.
    int format = formatByte & 127;
    boolean hasSupplements = (formatByte & 128) != 0;
    int length;
    if (format != 0) {
      if (format != 1) {
        throw new IllegalStateException("Unknown CFF encoding format.");
      }
      // In format 1 the count byte gives a number of ranges and each range takes 2 bytes.
      length = reader.readUInt8() * 2;
    } else {
      length = reader.readUInt8();
    }

    // Adds the format and count bytes, so format 0 with 5 codes gives 5 + 2 = 7 bytes.
    length += 2;
    if (hasSupplements) {
      // The supplement count byte sits right after the code or range data, and each supplement
      // adds 3 bytes.
      reader.getTableInfo().setPosition(origin + length);
      length += 3 * reader.readUInt8() + 1;
    }

    // Rewinds to the format byte so that the copy includes the header.
    reader.getTableInfo().setPosition(start);
    result.data = reader.readBytes(length);
    return result;
  }


  @Override
  public final int getSize() {
    return data.length;
  }

  @Override
  public final void writeTo(ByteSink out) throws Exception {
    out.write(data);
  }

  @Override
  public final int mapCode(int code) {
    return code;
  }
}
