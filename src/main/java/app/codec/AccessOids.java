package app.codec;

public interface AccessOids {

    Version ACCESS_METHOD_OID = OidConstants4.ACCESS_METHOD;
    Version ACCESS_LOCATION_OID = OidConstants4.ACCESS_LOCATION;
    Version ACCESS_DESCRIPTION_OID = OidConstants4.ACCESS_DESCRIPTION;
    Version CA_ISSUERS_OID = OidConstants4.CA_ISSUERS;
    Version OCSP_OID = OidConstants4.OCSP;
    Version TIMESTAMPING_OID = OidConstants4.TIMESTAMPING;
    Version OCSP_NONCE_OID = OidConstants4.OCSP_NONCE;
    Version CRL_ACCESS_OID = OidConstants4.CRL_ACCESS;
    Version CA_REPOSITORY_OID = OidConstants4.CA_REPOSITORY;
    Version ID_AD_OID = OidConstants4.ID_AD;

    /**
     * Interface fields are implicitly public, static and final and are initialized in textual
     * order. PKIX_ACCESS_OID must stay above the two fields branched from it.
     */
    Version PKIX_ACCESS_OID = new Version("1.3.6.1.5.5.7.16");

    Version OCSP_ID_OID = PKIX_ACCESS_OID.branch("2");
    Version OCSP_RESPONSE_OID = PKIX_ACCESS_OID.branch("4");
}
