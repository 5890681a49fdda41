/*
 * Holds a list of tagged names parsed from an ASN.1 sequence and can turn them back into a DER
 * sequence. getInstance reuses an existing instance, parses any other non-null object as a
 * sequence, and maps null to null. toString prints one indented name per line.
 */
package app.codec;

public final class GeneralNames
  extends AbstractAsn1Object
{
  private final TaggedObject[] names;

  private GeneralNames(Asn1Sequence sequence)
  {
    names = new TaggedObject[sequence.size()];
    for (int i = 0; i != sequence.size(); i++)
    {
      // Each element must be accepted by TaggedObject.getInstance; element order is kept.
      names[i] = TaggedObject.getInstance(sequence.getObjectAt(i));
    }
  }

  public static GeneralNames getInstance(Object obj)
  {
    if ((obj instanceof GeneralNames))
      return (GeneralNames)obj;
    if (obj != null)
      return new GeneralNames(Asn1Sequence.getInstance(obj));
    return null;
  }

  @Override
  public final Asn1Object getObject()
  {
    // A new DerSequence is built on every call from the stored array.
    return new DerSequence(names);
  }

  @Override
  public final String toString()
  {
    StringBuffer buf = new StringBuffer();
    String sep = StringUtils2.getLineSeparator();

    buf.append("GeneralNames:");
    buf.append(sep);

    for (int i = 0; i != names.length; i++)
    {
      buf.append("    ");
      buf.append(names[i]);
      buf.append(sep);
    }
    return buf.toString();
  }
}
