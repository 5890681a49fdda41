/*
 * Holds a tag number, a constructed flag and the content bytes, and encode writes all three
 * through a TagLengthWriter. Equality, hashing and encoded length all derive from these same three
 * fields.
 */
package app.codec;

import java.io.IOException;

/**
 * Base for tagged values that hold a tag number, a constructed flag and the raw content bytes.
 */
public abstract class TaggedValue extends Asn1Object {
  protected final boolean constructed;
  protected final int tagNumber;
  protected final byte[] content;

  TaggedValue(boolean constructed, int tagNumber, byte[] content) {
    super();
    this.constructed = constructed;
    this.tagNumber = tagNumber;
    this.content = ArrayUtils5.cloneBytes(content);
  }

  @Override
  void encode(final TagLengthWriter output) throws IOException {
    // tag flags: 64, plus 32 when constructed
    output.writeTaggedBytes(constructed ? 96 : 64, tagNumber, content);
  }

  @Override
  final boolean asn1Equals(Asn1Object o) {
    if (!(o instanceof TaggedValue)) {
      return false;
    }
    TaggedValue other = (TaggedValue) o;
    return constructed == other.constructed && tagNumber == other.tagNumber && ArrayUtils5.byteArrayEquals(content, other.content);
  }

  @Override
  final int encodedLength() throws IOException {
    // Adds the size of the tag prefix for tagNumber, the size of the length field for the content
    // length, and the content bytes themselves.
    return SizeUtils.prefixLength(tagNumber) + SizeUtils.tagLength(content.length) + content.length;
  }

  @Override
  public int hashCode() {
    // XORs the same three fields that asn1Equals compares, so values it finds equal also hash
    // alike.
    return (constructed ? 1 : 0) ^ tagNumber ^ ArrayUtils5.byteArrayHash(content);
  }

  public final int getTagNumber() {
    return tagNumber;
  }

  @Override
  public final boolean isConstructed() {
    return constructed;
  }

}
