package app.codec;

import java.security.PrivateKey;

/**
 * <p>PKCS key store container.</p>
 */
public final class PkcsKeyStore {
    private CurveDomainParams privateKeyParams;
    private Pkcs12Store certificate;
    private TimeStampToken certificateHolder;
    private PrivateKey privateKey;

    /**
     * Initializes a new instance of the {@link PkcsKeyStore} class.
     */
    PkcsKeyStore() {
    }

    /**
     * Loads a key store from a PKCS #12 file.
     *
     * @param fileName The file path to load the key store from.
     * @param password The password to the key store.
     * @return The newly loaded key store.
     * @throws Exception Thrown if an error occurs loading the key store.
     */
    public static PkcsKeyStore load(String fileName, String password) throws Exception {
        // The stream is flushed in finally whether loading succeeds or throws.
        MemorySource stream = CalendarFactory.openFileFormat(fileName, 3);
        try {
            return KeyStoreUtil.loadKeyStore(stream, password);
        } finally {
            stream.flush();
        }
    }

    /**
     * Creates a new key store with no certificate, private key parameters or private key.
     *
     * @return The newly created empty key store.
     */
    public static PkcsKeyStore empty() {
        // All fields are null, so getAttributeString throws until a certificate holder is set.
        return new PkcsKeyStore();
    }

    /**
     * Creates an instance of this class from a certificate and associated private
     * key.
     *
     * @param certificate The certificate link to create the key store from.
     * @return The newly created key store.
     * @throws Exception Thrown if an error occurs creating the key store.
     * @deprecated This method is intended for internal purposes only.
     */
    @Deprecated
    public static PkcsKeyStore fromCertificate(Pkcs12Store certificate) throws Exception {
        // Rejected before any field is set, so no half-built instance is returned.
        if (certificate.getPrivateKey() == null) {
            throw new IllegalStateException("Certificate must contain private key.");
        }

        PkcsKeyStore keyStore = new PkcsKeyStore();
        keyStore.certificate = certificate;
        keyStore.setPrivateKey(certificate.getPrivateKey());
        // certificate and certificateHolder are set directly here; setCertificateHolder is not used, so the
        // certificate is not re-derived.
        keyStore.certificateHolder = KeyStoreUtil.toCertificateHolder(certificate);
        keyStore.setPrivateKeyParams(KeyStoreUtil.fromPrivateKey(certificate.getPrivateKey()));

        return keyStore;
    }

    /**
     * Loads a key store from a byte array.
     *
     * @param data     The data to load the key store from.
     * @param password The password to the key store.
     *
     * @return The newly loaded key store.
     *
     * @throws Exception Thrown if an error occurs loading the key store.
     */
    public static PkcsKeyStore loadFromBytes(byte[] data, String password) throws Exception {
        // The array is wrapped by the stream; the loader reads straight from data.
        DataStream stream = new MemoryStream(data);
        try {
            return KeyStoreUtil.loadKeyStore(stream, password);
        } finally {
            stream.flush();
        }
    }

    /**
     * Loads a key store from a PKCS #12 file.
     *
     * @param fileName The file path to load the key store from.
     * @param password The password to the key store.
     * @param alias    The alias of the entry to load.
     * @return The newly loaded key store.
     * @throws Exception Thrown if an error occurs loading the key store.
     */
    public static PkcsKeyStore loadWithAlias(String fileName, String password, String alias) throws Exception {
        MemorySource stream = CalendarFactory.openFileFormat(fileName, 3);
        try {
            return KeyStoreUtil.loadKeyStoreWithAlias(stream, password, alias);
        } finally {
            stream.flush();
        }
    }

    /**
     * Gets the private key of this key store.
     */
    public final PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * Sets the certificate for this key store.
     *
     * @param certificate the certificate for this key store.
     */
    final void setCertificate(Pkcs12Store certificate) {
        this.certificate = certificate;
    }

    /**
     * Sets the private key for this key store.
     *
     * @param privateKey the private key for this key store.
     */
    final void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Gets the RSA private key parameters (with the CRT components) of this key store.
     */
    public final CurveDomainParams getPrivateKeyParams() {
        return privateKeyParams;
    }

    /**
     * Gets the certificate in this key store.
     */
    public final Pkcs12Store getCertificate() {
        return certificate;
    }

    /**
     * Sets the RSA private key parameters (with the CRT components) of this key store.
     *
     * @param privateKeyParams the RSA private key parameters of this key store.
     */
    public final void setPrivateKeyParams(CurveDomainParams privateKeyParams) {
        this.privateKeyParams = privateKeyParams;
    }

    /**
     * Sets the parsed signing certificate that this key store contains.
     *
     * @param certificateHolder the parsed signing certificate that this key store contains.
     */
    public final void setCertificateHolder(TimeStampToken certificateHolder) {
        // Replacing the token also replaces the certificate with the one taken from it.
        this.certificateHolder = certificateHolder;
        this.certificate = KeyStoreUtil.toCertificate(certificateHolder);
    }

    /**
     * Gets the parsed signing certificate, if it can be parsed.
     */
    public final TimeStampToken getCertificateHolder() {
        return certificateHolder;
    }

    public final String getAttribute(Version oid) {
        return getAttributeString(oid);
    }

    public final String getAttributeString(Version oid) {
        // Requires certificateHolder to be set, otherwise this throws NullPointerException. Returns null
        // when there is no attribute or the first one is null, and only the first attribute's
        // first value is used.
        ArrayValue[] attributes = certificateHolder.getSubject().getItemsWithType(oid);
        return attributes.length > 0 && attributes[0] != null ? attributes[0].first().getParameters().toString() : null;
    }
}
