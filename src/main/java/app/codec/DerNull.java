/*
 * Writes a context-tagged ASN.1 element in two forms. When isDefinite is false it wraps the inner
 * object's DL encoding, explicitly under a constructed tag with its own length, or implicitly with
 * the constructed bit taken from the inner object; otherwise it writes empty contents under tag
 * 160. encodedLength and isConstructed follow the same branches, so all three must change
 * together.
 */
package app.codec;

import java.io.IOException;

public final class DerNull extends Asn1TaggedObject
{
  private static final byte[] emptyBytes = new byte[0];

  public DerNull(boolean explicit, int tagNumber, HasPdfObject object)
  {
    super(explicit, tagNumber, object);
  }

  @Override
  final void encode(TagLengthWriter out) throws IOException
  {
    if (!this.isDefinite) {
      Asn1Object o = this.value.getObject().toDlObject();
      if (this.isExplicit) {
        out.writeTagAndLength(160, this.tagNo);

        out.writeLength(o.encodedLength());
        out.writeItem(o);
      } else {
        out.writeTagAndLength(o.isConstructed() ? 160 : 128, this.tagNo);
        out.writeObject(o);
      }
    }
    else {
      out.writeTaggedBytes(160, this.tagNo, emptyBytes);
    }
  }

  @Override
  final int encodedLength() throws IOException {
    if (!this.isDefinite) {
      int len = this.value.getObject().toDlObject().encodedLength();
      if (this.isExplicit) {
        return SizeUtils.prefixLength(this.tagNo) + SizeUtils.tagLength(len) + len;
      }

      return SizeUtils.prefixLength(this.tagNo) + len - 1;
    }

    // Tag prefix plus one byte for the zero length.
    return SizeUtils.prefixLength(this.tagNo) + 1;
  }

  @Override
  final boolean isConstructed()
  {
    if (!this.isDefinite) return this.isExplicit ? true : this.value.getObject().toDlObject().isConstructed();
    return true;
  }
}
