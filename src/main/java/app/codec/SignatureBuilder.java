/*
 * Assembles a SignerInfo from a signer id, a signer that yields a signature, and an optional
 * digest source resolved from the signing key. generate reads the digest source's bytes and the
 * signer's signature, so content is written to getOutputStream before generate is called. With a
 * signed-attribute builder, content goes only to the digest source, and generate writes the
 * DER-encoded attributes to the signer. Otherwise content goes to both, or to the signer alone
 * when no source exists. generate also sets digestBytes, which getDigestBytes returns through
 * cloneBytes.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SignatureBuilder
{
  private final DirectObjectWrapper signerId;
  private final SignatureHolder contentSigner;
  private final DataSource dataSource;
  private final TypeBuilder mainDigest;
  private final TypeBuilder extraDigest;
  private final PixelFilter algorithmFinder;
  private TimeStampToken signerInfo;
  private final ElementTransform digestCalc;
  /**
   * The value of component 'digest'.
   */
  private byte[] digestBytes;
/**
 * Passes byteFilter false, so a default signed-attribute builder is installed and no unsigned one.
 */
SignatureBuilder(DirectObjectWrapper signerId, SignatureHolder contentSigner,
                        ObjectResolver resolver, PixelFilter algorithmFinder) throws ExportException
{
  this(signerId, contentSigner, resolver, algorithmFinder, false);
}
/**
 * If a builder returns null, there is no attribute set, and generate passes that null on to
 * SignerInfo.
 */
private static Asn1Set wrapAttributes(PartMap attributes)
{
  if (attributes != null)
  {
    return new CachedSequence(attributes.toList());
  }
  return null;
}
/**
 * Holds the values each attribute builder receives. The contentType key is left out when null, and
 * the other three keys are always put.
 */
private static Map buildSignedAttributes(Version contentType, PairSequence2 algorithm, PairSequence2 algorithm2, byte[] digestBytes)
{
  Map map = new HashMap();
  if (contentType != null)
  {
    map.put("contentType", contentType);
  }
  map.put("digestAlgID", algorithm);
  map.put("signatureAlgID", algorithm2);
  map.put("digest", ArrayUtils5.cloneBytes(digestBytes));
  return map;
}
/**
 * Gets the clone of field 'digestBytes'.
 * @return the clone of field 'digestBytes'.
 */
public final byte[] getDigestBytes()
{
  if (digestBytes != null)
  {
    return ArrayUtils5.cloneBytes(digestBytes);
  }
  return null;
}
/**
 * Sets the signer info.
 * @param info the info.
 */
final void setSigner(TimeStampToken info)
{
  signerInfo = info;
}
/**
 * Generates the signer info.
 * @param contentType the content type.
 * @return the signer info.
 */
public final SignerInfo generate(Version contentType) throws WrappedException
{
  try
  {
    // This identifier, found from the signing key, fills the map's signatureAlgID entry and the
    // fourth SignerInfo argument.
    PairSequence2 digestAlgID = algorithmFinder.apply(contentSigner.getSigningKey());
    PairSequence2 algorithm;
    Asn1Set asn1Set;
    // With an attribute builder, the attributes are DER-encoded and written to the signer's
    // stream. With only a digest source, its digest is kept and there are no attributes. With
    // neither, the digest algorithm comes from the signing key and no digest is kept.
    if (mainDigest != null)
    {
      algorithm = dataSource.getFontData();
      digestBytes = dataSource.getBytes();
      Map map = buildSignedAttributes(contentType, dataSource.getFontData(), digestAlgID, digestBytes);
      asn1Set = wrapAttributes(mainDigest.build(Collections.unmodifiableMap(map)));
      OutputStream stream = contentSigner.getOutputStream();
      stream.write(asn1Set.encodeWith("DER"));
      // The stream is closed before the signature is requested below.
      stream.close();
    }
    else if (dataSource != null)
    {
      algorithm = dataSource.getFontData();
      digestBytes = dataSource.getBytes();
      asn1Set = null;
    }
    else
    {
      algorithm = digestCalc.transform(contentSigner.getSigningKey());
      digestBytes = null;
      asn1Set = null;
    }
    byte[] signature = contentSigner.getSignature();
    Asn1Set unsignedAttrs;
    if (extraDigest != null)
    {
      Map map = buildSignedAttributes(contentType, algorithm, digestAlgID, digestBytes);
      // Only the unsigned attributes get the signature, under encryptedDigest, added to the same
      // keys as the signed ones.
      map.put("encryptedDigest", ArrayUtils5.cloneBytes(signature));
      unsignedAttrs = wrapAttributes(extraDigest.build(Collections.unmodifiableMap(map)));
    }
    else
    {
      unsignedAttrs = null;
    }
    return new SignerInfo(signerId, algorithm, asn1Set, digestAlgID,
      new DerOctetString2(signature), unsignedAttrs);
  }
  catch (IOException e)
  {
    // Encoding and stream failures surface as WrappedException.
    throw new WrappedException("encoding error.", e);
  }
}
public final OutputStream getOutputStream()
{
  // This routing matches generate's branches, so the signer sees either the encoded attributes or
  // the raw content, never both.
  if (dataSource != null)
  {
    if (mainDigest == null)
    {
      return new TeeOutputStream(dataSource.getOutputStream(), contentSigner.getOutputStream());
    }
    else
    {
      return dataSource.getOutputStream();
    }
  }
  return contentSigner.getOutputStream();
}
SignatureBuilder(DirectObjectWrapper signerId, SignatureHolder contentSigner,
                        ObjectResolver resolver, PixelFilter algorithmFinder, boolean byteFilter) throws ExportException
{
  digestCalc = new DefaultElementTransform();
  digestBytes = null;
  this.signerId = signerId;
  this.contentSigner = contentSigner;
  if (resolver != null)
  {
    // The digest algorithm derived from the signing key picks the digest source. A null resolver
    // leaves no source, which sends generate down its no-digest path.
    dataSource = resolver.resolve(digestCalc.transform(contentSigner.getSigningKey()));
  }
  else
  {
    dataSource = null;
  }
  // True disables both attribute builders, so the content is signed directly.
  if (byteFilter)
  {
    mainDigest = null;
    extraDigest = null;
  }
  else
  {
    mainDigest = new DefaultTypeBuilder();
    extraDigest = null;
  }
  this.algorithmFinder = algorithmFinder;
}
/**
 * The caller supplies both attribute builders, and either may be null to leave that attribute set
 * out.
 */
SignatureBuilder(DirectObjectWrapper signerId, SignatureHolder contentSigner, ObjectResolver resolver, PixelFilter algorithmFinder, TypeBuilder mainDigest, TypeBuilder extraDigest) throws ExportException
{
  digestCalc = new DefaultElementTransform();
  digestBytes = null;
  this.signerId = signerId;
  this.contentSigner = contentSigner;
  if (resolver != null)
  {
    dataSource = resolver.resolve(digestCalc.transform(contentSigner.getSigningKey()));
  }
  else
  {
    dataSource = null;
  }
  this.mainDigest = mainDigest;
  this.extraDigest = extraDigest;
  this.algorithmFinder = algorithmFinder;
}
}
