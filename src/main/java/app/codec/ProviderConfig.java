/*
 * Reads a fixed set of object-identifier strings from other constant classes into static fields.
 * From them it builds a private set of known identifiers and a private map that pairs five of
 * them. Each instance gets its own lists for entries, pending items, aliases and listeners, plus
 * an extra map. Instances fill entries from a Loader and collect SignatureBuilder listeners.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProviderConfig {
    /**
     * This field is set by its declaration, which runs before the static block because static
     * initializers execute in textual order.
     */
    public static final String DIGEST_OID = AccessOids.ACCESS_METHOD_OID.getIdentifier();
    public static final String CIPHER_OID;
    public static final String PRIME_OID;
    public static final String SUBGROUP_OID;
    public static final String HASH2_OID;
    public static final String CURVE_OID;
    public static final String KEYTYPE_OID;
    public static final String SIGN_OID;
    public static final String HASH_OID;
    public static final String CERT_OID;
    public static final String PARAM_OID;
    public static final String ENC_OID;
    public static final String EXT_OID;
    public static final String DEFAULT_NAME;
    public static final String DEFAULT_ALIAS;
    public static final String DEFAULT_PROVIDER;
    public static final String DEFAULT_SCHEME;
    public static final String DEFAULT_CURVE;
    public static final String DEFAULT_FIELD;
    private static final String EC_PUBLIC_KEY_OID;
    private static final String ECDSA_SHA1_OID;
    private static final String ECDSA_SHA224_OID;
    private static final String ECDSA_SHA256_OID;
    private static final String ECDSA_SHA384_OID;
    private static final Set KNOWN_OIDS;
    private static final Map ALGORITHM_MAP;
    protected List entries;
    protected List pending;
    protected List aliases;
    protected List listeners;
    protected Map extraMap;

    static {
        // Each constant is the identifier string of another class's OID constant, read once when
        // this class initializes.
        CIPHER_OID = OidConstants.oidAlgorithm2_26.getIdentifier();
        PRIME_OID = AlgorithmOids.hashAlgorithm4.getIdentifier();
        SUBGROUP_OID = AlgorithmOids.hashAlgorithm1.getIdentifier();
        HASH2_OID = AlgorithmOids.hashAlgorithm2.getIdentifier();
        CURVE_OID = AlgorithmOids.hashAlgorithm3.getIdentifier();
        KEYTYPE_OID = OidConstants4.digestEntry5.getIdentifier();
        SIGN_OID = ObjectIds.OID_9.getIdentifier();
        HASH_OID = ObjectIds2.oidThree.getIdentifier();
        CERT_OID = ObjectIds2.oidTwo.getIdentifier();
        PARAM_OID = ObjectIds2.oidFour.getIdentifier();
        ENC_OID = OidConstants4.rsaEncryption.getIdentifier();
        EXT_OID = ObjectIdentifiers.dsaSha1Signature.getIdentifier();
        DEFAULT_NAME = ObjectIdentifiers.ansiX962Curve1.getIdentifier();
        DEFAULT_ALIAS = OidConstants4.pkcs1Entry10.getIdentifier();
        DEFAULT_PROVIDER = ObjectIds.OID_20.getIdentifier();
        DEFAULT_SCHEME = ObjectIds.OID_19.getIdentifier();
        DEFAULT_CURVE = Oids.ISO_KEY.getIdentifier();
        DEFAULT_FIELD = Oids.ISO_KEY_TYPE.getIdentifier();
        // This reads the same constant as DEFAULT_NAME, so both fields hold the same string.
        EC_PUBLIC_KEY_OID = ObjectIdentifiers.ansiX962Curve1.getIdentifier();
        ECDSA_SHA1_OID = ObjectIdentifiers.ansiX962C2Curve1.getIdentifier();
        ECDSA_SHA224_OID = ObjectIdentifiers.ansiX962C2Curve2.getIdentifier();
        ECDSA_SHA256_OID = ObjectIdentifiers.ansiX962C2Curve3.getIdentifier();
        ECDSA_SHA384_OID = ObjectIdentifiers.ansiX962C2Curve4.getIdentifier();
        // Of the seven adds below, DEFAULT_NAME and EC_PUBLIC_KEY_OID are equal strings, so the
        // HashSet holds at most six entries.
        KNOWN_OIDS = new HashSet();
        ALGORITHM_MAP = new HashMap();
        KNOWN_OIDS.add(EXT_OID);
        KNOWN_OIDS.add(DEFAULT_NAME);
        KNOWN_OIDS.add(EC_PUBLIC_KEY_OID);
        KNOWN_OIDS.add(ECDSA_SHA1_OID);
        KNOWN_OIDS.add(ECDSA_SHA224_OID);
        KNOWN_OIDS.add(ECDSA_SHA256_OID);
        KNOWN_OIDS.add(ECDSA_SHA384_OID);
        // Each of five public identifiers maps to one private identifier; if two keys were equal
        // strings, the later put would replace the earlier value.
        ALGORITHM_MAP.put(CIPHER_OID, EC_PUBLIC_KEY_OID);
        ALGORITHM_MAP.put(PRIME_OID, ECDSA_SHA1_OID);
        ALGORITHM_MAP.put(SUBGROUP_OID, ECDSA_SHA224_OID);
        ALGORITHM_MAP.put(HASH2_OID, ECDSA_SHA256_OID);
        ALGORITHM_MAP.put(CURVE_OID, ECDSA_SHA384_OID);
    }

    /**
     * The constructor is protected, so only subclasses and package code create instances, and each
     * instance gets its own empty, mutable collections.
     */
    protected ProviderConfig() {
        this.entries = new ArrayList();
        this.pending = new ArrayList();
        this.aliases = new ArrayList();
        this.listeners = new ArrayList();
        this.extraMap = new HashMap();
    }

    public final void addEntries(Loader loader) throws WrappedException {
        // Appends everything that extractCertificates returns and keeps duplicates; if the call
        // throws WrappedException, entries is left unchanged.
        this.entries.addAll(CryptoAlgorithmSets.extractCertificates(loader));
    }

    public final void addListener(SignatureBuilder listener) {
        // Listeners accumulate in insertion order with no duplicate check.
        this.listeners.add(listener);
    }

}
