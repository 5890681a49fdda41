/*
 * Holds the raw bytes of an ASN.1 OCTET STRING and converts loosely typed inputs into one through
 * getInstance. Inputs can be an existing instance, encoded bytes or a wrapper exposing an object.
 * fromSequence takes a tagged object's base object and builds a ConstructedOctetString from a
 * sequence of strings. Both DER and DL conversions produce a DerOctetString2 over the same byte
 * array. Equality and hashing depend only on the byte contents.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public abstract class Asn1OctetString extends Asn1Object implements InputStreamProvider
{
  byte[] contents;

  public Asn1OctetString(byte[] contents)
  {
	Objects.requireNonNull(contents, "string cannot be null");
    this.contents = contents;
  }

  public static Asn1OctetString getInstance(Object obj)
  {
    // A null argument is returned as null here, so the getClass call at the end never sees null.
    if ((obj == null) || ((obj instanceof Asn1OctetString)))
    {
      return (Asn1OctetString)obj;
    }

    if ((obj instanceof byte[]))
    {
      try
      {
        // The bytes are parsed first and the result goes through getInstance again, so parsed
        // bytes that are not an OCTET STRING still end in the illegal-object exception.
        return getInstance(fromBytes((byte[])obj));
      }
      catch (IOException e)
      {
        throw new IllegalArgumentException("failed to construct OCTET STRING from byte[]: " + e.getMessage());
      }
    }
 
    // A wrapper is accepted only when its inner object is itself an OCTET STRING; any other inner
    // object falls through to the exception.
    if ((obj instanceof HasPdfObject))
    {
      Asn1Object asn1Obj = ((HasPdfObject)obj).getObject();

      if ((asn1Obj instanceof Asn1OctetString))
      {
        return (Asn1OctetString)asn1Obj;
      }
    }

    throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
  }

  public static Asn1OctetString fromSequence(Asn1TaggedObject obj)
  {
    Asn1Object o = obj.getBaseObject();
    if ((o instanceof Asn1OctetString)) {
      return getInstance(o);
    }
    // If the base object is not an octet string, it must be a sequence whose elements are all
    // octet strings, since each element is cast directly.
    Asn1Sequence seq = Asn1Sequence.getInstance(o);

    Asn1OctetString[] strings = new Asn1OctetString[seq.size()];
    int i = 0;
    for (Enumeration e = seq.getObjects(); e.hasMoreElements(); i++) {
      strings[i] = ((Asn1OctetString)e.nextElement());
    }
    return new ConstructedOctetString(strings);
  }

  @Override
  public final InputStream openStream()
  {
    return new ByteArrayInputStream(contents);
  }

  @Override
  public final Asn1Object open() {
    return getObject();
  }

  public byte[] getOctets()
  {
    return contents;
  }

  @Override
  final Asn1Object toDerObject()
  {
    return new DerOctetString2(contents);
  }

  @Override
  final boolean asn1Equals(Asn1Object o)
  {
    if (!(o instanceof Asn1OctetString))
    {
      return false;
    }

    Asn1OctetString other = (Asn1OctetString)o;

    // The comparison uses the contents only, so a constructed string equals a primitive one with
    // the same bytes.
    return ArrayUtils5.byteArrayEquals(contents, other.contents);
  }

  @Override
  public int hashCode()
  {
    return ArrayUtils5.byteArrayHash(getOctets());
  }

  @Override
  final Asn1Object toDlObject()
  {
    return new DerOctetString2(contents);
  }

  @Override
  public String toString()
  {
    // Renders the bytes as hex after a leading '#'.
    return "#" + StringUtils2.fromLatin1(Hex.encode(contents));
  }
}
