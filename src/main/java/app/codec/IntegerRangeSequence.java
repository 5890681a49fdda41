/*
 * Wraps an ASN.1 sequence of two integers, start then end. getInstance returns an existing
 * instance unchanged, parses any other non-null object as an Asn1Sequence, and returns null for
 * null. getObject encodes the pair again in the same order.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class IntegerRangeSequence extends AbstractAsn1Object {
  Asn1Integer start;
  Asn1Integer end;


  /**
   * Only the first two elements are read: a shorter sequence fails in nextElement, and extra
   * elements are ignored.
   */
  private IntegerRangeSequence(Asn1Sequence sequence) {
    Enumeration enumeration = sequence.getObjects();
    
    start = (Asn1Integer) enumeration.nextElement();
    end = (Asn1Integer) enumeration.nextElement();
  }


  public static IntegerRangeSequence getInstance(Object source) {
    if (source instanceof IntegerRangeSequence) {
      return (IntegerRangeSequence) source;
    } else if (source != null) {
      return new IntegerRangeSequence(
          Asn1Sequence.fromObject(source));
    }

    return null;
  }


  @Override
  public final Asn1Object getObject() {
    ItemList list = new ItemList();
    list.addItem(start);
    list.addItem(end);
    // Each call builds a new two-element sequence from the current fields.
    return new LengthCachingSequence(list);
  }


  public final BigInteger getStart() {
    return start.getValue();
  }


  public final BigInteger getEnd() {
    return end.getValue();
  }
}
