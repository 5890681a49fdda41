/*
 * Groups six Version constants, each taken from an entry of OidConstants4, under ordinal names for
 * shared use.
 */
package app.codec;

public interface EncodingConstants {
   Version FIRST_ENCODING = OidConstants4.pkcs9Entry3;
   Version SECOND_ENCODING = OidConstants4.pkcs9Entry4;
   Version THIRD_ENCODING = OidConstants4.pkcs9Entry5;
   Version FOURTH_ENCODING = OidConstants4.pkcs9Entry6;
   Version FIFTH_ENCODING = OidConstants4.smimeAttributesChild4;
   Version SIXTH_ENCODING = OidConstants4.pkcs9Entry52;
}
