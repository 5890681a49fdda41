/*
 * Declares shared Version constants: ten come from OidConstants4, one is built from a dotted
 * string, and two are derived from it through branch.
 */
package app.codec;

public interface AccessOids {

    Version ACCESS_METHOD_OID = OidConstants4.pkcs7Entry1;
    Version ACCESS_LOCATION_OID = OidConstants4.pkcs7Entry2;
    Version ACCESS_DESCRIPTION_OID = OidConstants4.pkcs7Entry3;
    Version CA_ISSUERS_OID = OidConstants4.pkcs7Entry4;
    Version OCSP_OID = OidConstants4.pkcs7Entry5;
    Version TIMESTAMPING_OID = OidConstants4.pkcs7Entry6;
    Version OCSP_NONCE_OID = OidConstants4.smimeEntry2;
    Version CRL_ACCESS_OID = OidConstants4.smimeEntry9;
    Version CA_REPOSITORY_OID = OidConstants4.smimeEntry23;
    Version ID_AD_OID = OidConstants4.smimeEntry31;

    Version PKIX_ACCESS_OID = new Version("1.3.6.1.5.5.7.16");

    /**
     * Interface fields initialize in textual order, so PKIX_ACCESS_OID is already set when these
     * calls read it.
     */
    Version OCSP_ID_OID = PKIX_ACCESS_OID.branch("2");
    Version OCSP_RESPONSE_OID = PKIX_ACCESS_OID.branch("4");
}
