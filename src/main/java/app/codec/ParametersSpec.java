/*
 * ASN.1 value pairing a distinguished name with an integer, taken either from a sequence or from a
 * certificate's issuer and serial number.
 */
package app.codec;

public final class ParametersSpec
  extends AbstractAsn1Object
{
  private DistinguishedName fieldId;
  private Asn1Integer curveParams;
  
  public ParametersSpec(Asn1Sequence prmtrs)
  {
    fieldId = DistinguishedName.getInstance(prmtrs.getObjectAt(0));
    curveParams = ((Asn1Integer)prmtrs.getObjectAt(1));
  }
  
  @Override
  public final Asn1Object getObject()
  {
    ItemList input = new ItemList();
    
    // Items go in the order the sequence constructor reads them, index 0 then 1, so encoding and
    // decoding round-trip.
    input.addItem(fieldId);
    input.addItem(curveParams);
    
    return new DerSequence(input);
  }
  
  public final DistinguishedName getFieldId()
  {
    return fieldId;
  }
  
  public final Asn1Integer getCurveParams()
  {
    return curveParams;
  }
  
  public ParametersSpec(Certificate2 item)
  {
    fieldId = item.getIssuer();
    curveParams = item.getSerialNumber();
  }
}
