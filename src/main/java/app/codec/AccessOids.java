package app.codec;

public interface AccessOids {

    ObjectIdentifier ACCESS_METHOD_OID = OidConstants4.ACCESS_METHOD;
    ObjectIdentifier ACCESS_LOCATION_OID = OidConstants4.ACCESS_LOCATION;
    ObjectIdentifier ACCESS_DESCRIPTION_OID = OidConstants4.ACCESS_DESCRIPTION;
    ObjectIdentifier CA_ISSUERS_OID = OidConstants4.CA_ISSUERS;
    ObjectIdentifier OCSP_OID = OidConstants4.OCSP;
    ObjectIdentifier TIMESTAMPING_OID = OidConstants4.TIMESTAMPING;
    ObjectIdentifier OCSP_NONCE_OID = OidConstants4.OCSP_NONCE;
    ObjectIdentifier CRL_ACCESS_OID = OidConstants4.CRL_ACCESS;
    ObjectIdentifier CA_REPOSITORY_OID = OidConstants4.CA_REPOSITORY;
    ObjectIdentifier ID_AD_OID = OidConstants4.ID_AD;

    /**
     * Interface fields are implicitly public, static and final and are initialized in textual
     * order. PKIX_ACCESS_OID must stay above the two fields branched from it.
     */
    ObjectIdentifier PKIX_ACCESS_OID = new ObjectIdentifier("1.3.6.1.5.5.7.16");

    ObjectIdentifier OCSP_ID_OID = PKIX_ACCESS_OID.branch("2");
    ObjectIdentifier OCSP_RESPONSE_OID = PKIX_ACCESS_OID.branch("4");
}
