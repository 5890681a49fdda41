package app.codec;

/**
 * Re-exports the OidConstants4 identifiers so that implementers can use them unqualified.
 */
public interface EncodingConstants {
   Version FIRST_ENCODING = OidConstants4.FIRST_ENCODING;
   Version SECOND_ENCODING = OidConstants4.SECOND_ENCODING;
   Version THIRD_ENCODING = OidConstants4.THIRD_ENCODING;
   Version FOURTH_ENCODING = OidConstants4.FOURTH_ENCODING;
   Version FIFTH_ENCODING = OidConstants4.FIFTH_ENCODING;
   Version SIXTH_ENCODING = OidConstants4.SIXTH_ENCODING;
}
