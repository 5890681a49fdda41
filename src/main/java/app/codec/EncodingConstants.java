package app.codec;

/**
 * Re-exports the OidConstants4 identifiers so that implementers can use them unqualified.
 */
public interface EncodingConstants {
   ObjectIdentifier FIRST_ENCODING = OidConstants4.FIRST_ENCODING;
   ObjectIdentifier SECOND_ENCODING = OidConstants4.SECOND_ENCODING;
   ObjectIdentifier THIRD_ENCODING = OidConstants4.THIRD_ENCODING;
   ObjectIdentifier FOURTH_ENCODING = OidConstants4.FOURTH_ENCODING;
   ObjectIdentifier FIFTH_ENCODING = OidConstants4.FIFTH_ENCODING;
   ObjectIdentifier SIXTH_ENCODING = OidConstants4.SIXTH_ENCODING;
}
