/*
 * Base type for decoded objects. fromBytes reads a single object from a byte array through a
 * DerStream, and subclasses supply the encoding, the encoded length and structural equality.
 * equals accepts any HasPdfObject and compares it with asn1Equals on that value's getObject()
 * result, so each subclass must keep hashCode consistent with asn1Equals.
 */
package app.codec;

import java.io.IOException;

public abstract class Asn1Object extends AbstractAsn1Object {
  Asn1Object() {
  }

  public static Asn1Object fromBytes(byte[] data) throws IOException {
    DerStream stream = new DerStream(data);

    Asn1Object obj;
    // A ClassCastException thrown while reading is turned into an IOException, so callers handle a
    // single failure type.
    try {
      obj = stream.readObject();
    } catch (ClassCastException ex) {
      throw new IOException("cannot recognise object in stream");
    }

    // The object must span the whole input; trailing bytes cause a failure instead of being
    // ignored.
    if (stream.available() != 0) {
      throw new IOException("Extra data detected in stream");
    } else {
      return obj;
    }
  }

  abstract boolean isConstructed();

  abstract void encode(TagLengthWriter writer) throws IOException;

  abstract int encodedLength() throws IOException;

  Asn1Object toDerObject() {
    return this;
  }

  Asn1Object toDlObject() {
    return this;
  }

  abstract boolean asn1Equals(Asn1Object obj);

  @Override
  public abstract int hashCode();

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof HasPdfObject)) {
      return false;
    } else {
      HasPdfObject other = (HasPdfObject) obj;
      return asn1Equals(other.getObject());
    }
  }

  @Override
  public final Asn1Object getObject() {
    return this;
  }
}
