/*
 * Bridges a JDK key store and the codec's own key, certificate and digest types. Loading rewinds
 * the given DataStream and tries a PKCS12 KeyStore, retrying as JKS on an IOException.
 * readKeyStore then picks an alias, copies the RSA CRT fields of its private key into a
 * CurveDomainParams, and fills a PkcsKeyStore with the certificate holder, a Pkcs12Store carrying
 * the chain, and a JCA PrivateKey. Signing and verifying go through RsaDigestSigner with a digest
 * chosen by selectDigest's integer code, which the digest, random and cipher factories also use.
 * The parsing and loading helpers return null on failure, while sign, decrypt and selectDigest
 * throw.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Enumeration;

public final class KeyStoreUtil {

    /**
     * Serves only as the set of bytes accepted by the Base64 check in decodeBase64Data.
     */
    private static byte[] BASE64_ALPHABET = HashProvider.getAscii().getBytesFromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwx yz0123456789+/");


    // Parses certificate data, Base64-decoding it first when it holds only Base64 characters and line breaks
    public static TimeStampToken decodeBase64Data(byte[] certificate) {
        // decode starts true, so empty or null input skips the scan and goes straight to
        // Base64Decoder.decode.
        boolean decode = true;
        if (certificate != null) {
            for (int i = 0; i < certificate.length; i++) {
                // Bytes 13, 10 and 61 are accepted besides the alphabet; any other byte, for
                // example 0, ends the scan and the data is parsed without decoding.
                if (!((certificate[i] == 13) || (certificate[i] == 10) || ((certificate[i] == 61) || ArrayUtils4.containsByte(BASE64_ALPHABET, certificate[i])))) {
                    decode = false;
                    break;
                }
            }
        }
        TimeStampToken certInfo = null;
        if (decode) {
            certificate = Base64Decoder.decode(certificate);
        }
        // Decoding happens before this try, so only a failed parse is turned into null here.
        try {
            certInfo = new TimeStampToken(certificate);
        } catch (Exception ex) {
            certInfo = null;
        }
        return certInfo;
    }

    // Decrypts the data of the source with the cipher and copies it into the target
    public static void decrypt(DataStream source, DataStream target, BufferedBlockCipher crypt) throws Exception {
        // Unlike loadKeyStoreWithAlias, source is not rewound here, and errors from the cipher
        // stream or the copy are thrown to the caller.
        InputStream dataIn = new BlockCipherInputStream(new InputStreamAdapter(source), crypt);
        StreamCopier.readInto(dataIn, target);
    }

    public static RandomBytesSource createDefaultRandom() {
        // Code 3 selects Sha256Digest in selectDigest, so the default generator is built over
        // SHA-256.
        return new RandomWrapper(new HashBasedRandom(selectDigest(3)));
    }

    public static BlockTransform createHmac(int hashAlgorithm) {
        // The code follows selectDigest, so 5 wraps a Sha512Digest and an unknown code throws
        // IllegalStateException.
        return new StreamCipherAdapter(new DigestCipher(selectDigest(hashAlgorithm)));
    }

    /**
     * A certificate whose encoding cannot be parsed gives null.
     */
    public static TimeStampToken toCertificateHolder(Pkcs12Store certificate) {
        TimeStampToken decoded = null;
        try {
            decoded = new TimeStampToken(certificate.getEncoded());
        } catch (Exception ex) {
            // ignore errors from malformed certificates
            decoded = null;
        }
        return decoded;
    }

    public static PkcsKeyStore loadKeyStore(DataStream keystoreStream, String keystorePassword) {
        // A null alias makes readKeyStore use the first entry whose key is a PrivateKey.
        return loadKeyStoreWithAlias(keystoreStream, keystorePassword, null);
    }

    /**
     * Maps the shared hash codes 1 to 8 to a new digest on each call, so callers never share
     * digest state; any other code throws IllegalStateException.
     */
    private static Digest selectDigest(int hashAlgorithm) {
        Digest digest;
        switch (hashAlgorithm) {
            case 1:
                digest = new Sha1Digest();
                break;
            case 2:
                digest = new Sha224Digest();
                break;
            case 3:
                digest = new Sha256Digest();
                break;
            case 4:
                digest = new SHA384Digest();
                break;
            case 5:
                digest = new Sha512Digest();
                break;
            case 6:
                digest = new Sha512T224Digest();
                break;
            case 7:
                digest = new MD4Digest();
                break;
            case 8:
                digest = new Md5Digest();
                break;
            default:
                throw new IllegalStateException("Unsupported hash algorithm.");
        }
        return digest;
    }

    public static MessageDigestState createDigest(int hashAlgorithm) {
        return new DigestAdapter(selectDigest(hashAlgorithm));
    }


    /**
     * Picks the parameter type from the first element of the public key's algorithm identifier;
     * the second element, when read, holds domain parameters and the body holds the key value.
     * Each result is cast to RsaKeyParameters at the end, and any exception on the way, an
     * unrecognised identifier included, makes the method return null.
     */
    public static RsaKeyParameters decodeKeyParameters(TimeStampToken tokenInfo) {
        try {
            TokenContent tstInfo = tokenInfo.getSubjectPublicKeyInfo();
            AsymmetricKeyParams rsaParams = null;
            PairSequence2 algId = tstInfo.getHeader();
            // Two identifiers are read as RSA, with modulus and exponent taken from the body and
            // the key marked public by false.
            if (algId.getFirst().equals(OidConstants4.rsaEncryption) || algId.getFirst().equals(X500Oids.KEY_ALG)) {
                BigIntegerPair params = BigIntegerPair.getInstance(tstInfo.getBody());
                rsaParams = new RsaKeyParameters(false, params.getModulus(), params.getExponent());
            } else if (algId.getFirst().equals(ObjectIdentifiers.ansiX942Number)) {
                DHPublicKeyHolder y = DHPublicKeyHolder.fromObject(tstInfo.getBody());
                DhDomainParams params = DhDomainParams.getInstance(algId.getSecond());
                BigInteger p = params.getP();
                BigInteger q = params.getQ();
                BigInteger g = params.getG();

                // j and the validation block are optional domain parameters and stay null when
                // absent.
                BigInteger j = null;
                if (params.getJ() != null) {
                    j = params.getJ();
                }
                ByteArrayKey validationParams = null;
                KeyParams validation = params.getValidation();
                if (validation != null) {
                    byte[] bytes = validation.getKeyBytes();
                    BigInteger bigInteger = validation.getValue();
                    // intValue keeps only the low 32 bits of the validation value.
                    validationParams = new ByteArrayKey(bytes, bigInteger.intValue());
                }

                rsaParams = new PublicKeyParameters(y.getPublicValue(), new DomainParameters(p, q, g, j, validationParams));
            } else if (algId.getFirst().equals(OidConstants4.pkcs3Entry1)) {
                RsaKeyInfo params = RsaKeyInfo.getInstance(algId.getSecond());
                Asn1Integer e = (Asn1Integer) tstInfo.getBody();
                BigInteger extra = params.getExtra();
                // A missing extra value is passed on as 0.
                rsaParams = new PublicKeyParameters(e.getValue(), new DomainParameters(params.getModulus(), params.getPublicExponent(), extra != null ? extra.intValue() : 0));
            } else if (algId.getFirst().equals(OidConstants.oidAlgorithm7_2_1_1)) {
                IntegerRangeSequence params = IntegerRangeSequence.getInstance(algId.getSecond());
                Asn1Integer x = (Asn1Integer) tstInfo.getBody();
                rsaParams = new BigIntegerParams(x.getValue(), new BigRational(params.getStart(), params.getEnd()));
            } else if (algId.getFirst().equals(ObjectIdentifiers.dsaParameter)) {
                Asn1Integer y = (Asn1Integer) tstInfo.getBody();
                PairSequence2 encodable = algId;
                BigTriple params = null;
                HasPdfObject p = encodable.getSecond();
                // The identifier may carry no parameters, and then the key is built with null
                // params.
                if (p != null) {
                    EcdsaSignature ecdsaSig = EcdsaSignature.getInstance(p.getObject());
                    params = new BigTriple(ecdsaSig.getRValue(), ecdsaSig.getSValue(), ecdsaSig.getHint());
                }
                rsaParams = new DhKeyParams(y.getValue(), params);
            } else if (algId.getFirst().equals(OidConstants.oidAlgorithm2_27)) {
                Asn1Integer y = (Asn1Integer) tstInfo.getBody();
                PairSequence2 encodable = algId;
                HasPdfObject p = encodable.getSecond();
                BigTriple params = null;
                if (p != null) {
                    EcdsaSignature ecdsaSig = EcdsaSignature.getInstance(p.getObject());
                    params = new BigTriple(ecdsaSig.getRValue(), ecdsaSig.getSValue(), ecdsaSig.getHint());
                }
                rsaParams = new DhKeyParams(y.getValue(), params);
            } else if (algId.getFirst().equals(ObjectIdentifiers.ansiX962PrimeFieldType)) {
                TargetHolder params = null;
                HasPdfObject p = algId.getSecond();
                // A null or already typed parameter object is used as is and a raw ASN.1 object is
                // wrapped; a null one then fails at isExtension and the method returns null.
                if ((p == null) || (p instanceof TargetHolder)) {
                    params = (TargetHolder) p;
                } else if (p instanceof Asn1Object) {
                    params = new TargetHolder((Asn1Object) p);
                } else {
                    throw new IllegalArgumentException("unknown object in getInstance()");
                }

                EcCurveParams curve;
                ECPointValue ecParams;
                // A named curve is looked up in NamedCurves, then in CustomCurves, and keeps its
                // OID, while an explicit curve is parsed from the node; if neither table knows the
                // OID, curve stays null and the next call throws, giving null.
                if (params.isExtension()) {
                    Version oid = (Version) params.getNode();
                    curve = NamedCurves.getByOid(oid);
                    if (curve == null) {
                        curve = CustomCurves.getByOid(oid);
                    }
                    ecParams = new EcDomainParams(oid, curve.getCurve(), curve.getG(), curve.getSeed(), curve.getOrder(), curve.getCofactor());
                } else {
                    curve = EcCurveParams.getInstance(params.getNode());
                    ecParams = new ECPointValue(curve.getCurve(), curve.getG(), curve.getSeed(), curve.getOrder(), curve.getCofactor());
                }
                // The raw key bytes are decoded against the chosen curve to get the key value.
                DerOctetString2 encodedKey = new DerOctetString2(tstInfo.getKeyData().getBytes());
                LazyEncodedKey key = new LazyEncodedKey(curve.getCurve(), encodedKey);
                rsaParams = new EcKeyPair(key.getValue(), ecParams);
            } else {
                throw new RuntimeException("algorithm identifier in key not recognised");
            }
            return (RsaKeyParameters) rsaParams;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns false when the certificate key cannot be decoded. Only its modulus and exponent are
     * copied into a new verification key, and the given digest bytes are fed as the message to a
     * signer built over the digest chosen by hashAlgorithm.
     */
    public static boolean verifySignature(TimeStampToken tokenInfo, int hashAlgorithm, byte[] digest, byte[] sig) {
        RsaKeyParameters key = decodeKeyParameters(tokenInfo);
        if (key == null) {
            return false;
        }
        RsaDigestSigner signature = new RsaDigestSigner(selectDigest(hashAlgorithm));
        signature.init(false, new RsaKeyParameters(false, key.getModulus(), key.getExponent()));
        signature.update(digest, digest.length);
        return signature.verify(sig);
    }

    /**
     * Returns null on any failure, such as a wrong password, an unknown alias or a non-RSA key.
     * Seek errors are ignored, so a stream that cannot seek is still read from wherever it stands.
     */
    public static PkcsKeyStore loadKeyStoreWithAlias(DataStream keystoreStream, String keystorePassword, String useAlias) {
        InputStream keyStream = null;
        try {
            keystoreStream.seekTo(0);
        } catch (Exception ex) {

        }
        try {
            // first attempt to load data using PKCS12 format
            keyStream = new InputStreamAdapter(keystoreStream);

            PkcsKeyStore jksStore = null;
            try {
                // KeyStore.load reports both a format mismatch and a bad password as IOException,
                // so either one leads to the JKS retry.
                jksStore = readKeyStore(keystorePassword, keyStream, "PKCS12", useAlias);
                return jksStore;
            } catch (IOException ex) {
                try {
                    // The PKCS12 attempt has consumed data, so the underlying DataStream is
                    // rewound before the JKS attempt reuses the same adapter.
                    keystoreStream.seekTo(0);
                } catch (Exception ex2) {

                }
                // if it fails try to load data using JKS format
                jksStore = readKeyStore(keystorePassword, keyStream, "JKS", useAlias);
            }
            return jksStore;
        } catch (Exception ex) {
            return null;
        } finally {
            // The adapter is closed whether or not a store was returned, and close errors are
            // ignored.
            if (keyStream != null) {
                try {
                    keyStream.close();
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Rebuilds a JCA RSA private key from the eight CRT fields; on failure the stack trace is
     * printed and null is returned, which readKeyStore stores without a check.
     */
    private static PrivateKey toPrivateKey(CurveDomainParams keyAndCert) {
        KeyFactory keyFact = null;
        PrivateKey privKey = null;
        try {
            keyFact = KeyFactory.getInstance("RSA");

            RSAPrivateCrtKeySpec keypairSpec = new RSAPrivateCrtKeySpec(
                    keyAndCert.getModulus(),
                    keyAndCert.getPublicExponent(),
                    keyAndCert.getPrivateExponent(),
                    keyAndCert.getPrimeP(), keyAndCert.getPrimeQ(),
                    keyAndCert.getPrimeExponentP(), keyAndCert.getPrimeExponentQ(),
                    keyAndCert.getCrtCoefficient());
            privKey = keyFact.generatePrivate(keypairSpec);
            return privKey;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return privKey;
    }

    /**
     * Only the modulus and private exponent go into the signing key. Any failure, an unknown hash
     * code included, is rethrown as RuntimeException with the cause attached.
     */
    public static byte[] sign(CurveDomainParams keyAndCert, byte[] data, int hashAlgorithm) {
        try {
            RsaDigestSigner signature = new RsaDigestSigner(selectDigest(hashAlgorithm));
            signature.init(true, new RsaKeyParameters(true, keyAndCert.getModulus(), keyAndCert.getPrivateExponent()));
            signature.update(data, data.length);
            return signature.sign();
        } catch (Exception e) {
            throw new RuntimeException("CryptoException: ", e);
        }

    }


    /**
     * Does for private keys what decodeKeyParameters does for public keys: it parses the key's
     * encoding, picks the parameter type by algorithm identifier, casts the result to
     * CurveDomainParams and returns null on any exception.
     */
    public static CurveDomainParams fromPrivateKey(PrivateKey certParams) {
        AsymmetricKeyParams keyAndCert = null;
        try {
            Asn1Object obj = Asn1Object.fromBytes(certParams.getEncoded());
            PrivateKeyInfo info = null;
            // An object that is already a PrivateKeyInfo is used as it is; any other object is
            // read as a sequence.
            if (((Object) obj instanceof PrivateKeyInfo)) {
                info = (PrivateKeyInfo) (Object) obj;
            } else if (obj != null) {
                info = new PrivateKeyInfo(Asn1Sequence.getInstance(obj));
            }
            // If parsing gave null, info is still null here, so this call throws and the method
            // returns null.
            PairSequence2 algId = info.getAlgorithm();
            RsaPrivateKey asn1Key;
            if (algId.getFirst().equals(OidConstants4.rsaEncryption)) {
                asn1Key = RsaPrivateKey.getInstance(info.getPrivateKey());
                // Only this branch fills all eight CRT fields that sign and toPrivateKey read.
                keyAndCert = new CurveDomainParams(asn1Key.getModulus(), asn1Key.getPublicExponent(), asn1Key.getPrivateExponent(),
                        asn1Key.getPrime1(),
                        asn1Key.getPrime2(),
                        asn1Key.getExponent1(),
                        asn1Key.getExponent2(),
                        asn1Key.getCoefficient());
            } else if (algId.getFirst().equals(OidConstants4.pkcs3Entry1)) {
                RsaKeyInfo params = RsaKeyInfo.getInstance(algId.getSecond());
                Asn1Integer a = (Asn1Integer) info.getPrivateKey();
                BigInteger extra = params.getExtra();
                keyAndCert = new DhPublicKeyParams(a.getValue(), new DomainParameters(params.getModulus(), params.getPublicExponent(), extra == null ? 0 : extra.intValue()));
            } else if (algId.getFirst().equals(OidConstants.oidAlgorithm7_2_1_1)) {
                IntegerRangeSequence params = IntegerRangeSequence.getInstance(algId.getSecond());
                Asn1Integer x = (Asn1Integer) info.getPrivateKey();
                keyAndCert = new BigIntegerParameter(x.getValue(), new BigRational(params.getStart(), params.getEnd()));
            } else if (algId.getFirst().equals(ObjectIdentifiers.dsaParameter)) {
                Asn1Integer x = (Asn1Integer) info.getPrivateKey();
                PairSequence2 encodable = algId;
                BigTriple params = null;
                HasPdfObject p = encodable.getSecond();
                if (p != null) {
                    EcdsaSignature ecdsaSig = EcdsaSignature.getInstance(p.getObject());
                    params = new BigTriple(ecdsaSig.getRValue(), ecdsaSig.getSValue(), ecdsaSig.getHint());
                }
                keyAndCert = new BigValue(x.getValue(), params);
            } else if (algId.getFirst().equals(ObjectIdentifiers.ansiX962PrimeFieldType)) {
                // Here the parameters are cast straight to Asn1Object with no null or type check,
                // and a failed cast makes the method return null.
                TargetHolder params = new TargetHolder((Asn1Object) algId.getSecond());
                EcCurveParams curve;
                ECPointValue ecParams;
                if (params.isExtension()) {
                    Version oid = (Version) params.getNode();
                    curve = NamedCurves.getByOid(oid);
                    if (curve == null) {
                        curve = CustomCurves.getByOid(oid);
                    }
                    // for a named curve the OID is kept with the parameters
                    ecParams = new EcDomainParams(oid, curve.getCurve(), curve.getG(), curve.getSeed(), curve.getOrder(), curve.getCofactor());
                } else {
                    curve = EcCurveParams.getInstance(params.getNode());
                    ecParams = new ECPointValue(curve.getCurve(), curve.getG(), curve.getSeed(), curve.getOrder(), curve.getCofactor());
                }

                BigInteger d = (DerInteger.getInstance(info.getPrivateKey())).getValue();
                keyAndCert = new ScopedIntegerNode(d, ecParams);
            } else {
                throw new RuntimeException("algorithm identifier in key not recognised");
            }
            return (CurveDomainParams) keyAndCert;
        } catch (Exception ex) {
            return null;
        }
    }

    // Loads the key store and reads the certificate and RSA private key of the given alias
    private static PkcsKeyStore readKeyStore(String keystorePassword,
                                             InputStream keyStream, String algorithm, String alias) throws
            KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException, UnrecoverableKeyException {

        // A null password is rejected before the key store reads any data.
        if (keystorePassword == null)
        {
            throw new IllegalArgumentException(
                    "Password cannot be empty or null");
        }

        char[] keyPW = keystorePassword.toCharArray();
        KeyStore keystore = KeyStore.getInstance(algorithm);
        keystore.load(keyStream, keyPW);

        Enumeration aliasEnum = keystore.aliases();

        // without an alias, take the first entry holding a private key
        if (alias == null) {
            // Entries are scanned in KeyStore order and each candidate key is recovered with the
            // store password; the first key entry holding a PrivateKey wins.
            while (aliasEnum.hasMoreElements()) {
                String currentAlias = (String) aliasEnum.nextElement();
                if (keystore.isKeyEntry(currentAlias)
                        && (keystore.getKey(currentAlias, keyPW) instanceof PrivateKey)) {
                    alias = currentAlias;
                    break;
                }
            }
        }

        // Reached when no alias was given and no entry holds a private key.
        if (alias == null)
        {
            throw new SecurityException(
                    "At least one certificate and its private key must be present.");
        }

        Key key = keystore.getKey(alias, keyPW);
        // A given alias is not checked as a key entry, so an unknown alias shows up here as a null
        // key.
        if (key == null)
        {
            throw new SecurityException("Private key was not found by alias '"
                    + alias + "'");
        } else if (key instanceof DSAPrivateKey)
        {
            throw new IllegalStateException(
                    "DSA is not supported as algorithm of keys");
        }

        // Any key that is not DSA is cast to RSAPrivateCrtKey below; another key type throws
        // ClassCastException, which loadKeyStoreWithAlias turns into null.
        X509Certificate certEntry = (X509Certificate) keystore.getCertificate(alias);
        RSAPrivateCrtKey privateKeyEntry = (RSAPrivateCrtKey) keystore.getKey(alias, keyPW);
        CurveDomainParams keyAndCert = new CurveDomainParams(privateKeyEntry.getModulus(), privateKeyEntry.getPublicExponent(), privateKeyEntry.getPrivateExponent(),
                privateKeyEntry.getPrimeP(),
                privateKeyEntry.getPrimeQ(),
                privateKeyEntry.getPrimeExponentP(),
                privateKeyEntry.getPrimeExponentQ(),
                privateKeyEntry.getCrtCoefficient());
        PkcsKeyStore pair = new PkcsKeyStore();
        // The holder is set first because toCertificate re-encodes it into the Pkcs12Store that
        // carries the chain; if that conversion returns null, setChain throws.
        pair.setCertificateHolder(new TimeStampToken(certEntry.getEncoded()));
        pair.setPrivateKeyParams(keyAndCert);
        Pkcs12Store certificate = toCertificate(pair.getCertificateHolder());
        certificate.setChain(keystore.getCertificateChain(alias));
        pair.setCertificate(certificate);
        // The JCA key is stored on the certificate and then copied to the pair, so both hold the
        // same object, which is null if toPrivateKey failed.
        pair.getCertificate().setPrivateKey(toPrivateKey(pair.getPrivateKeyParams()));
        pair.setPrivateKey(pair.getCertificate().getPrivateKey());

        return pair;
    }

    /**
     * Encodes the token back to bytes and parses them as a Pkcs12Store; any failure is swallowed
     * and gives null.
     */
    public static Pkcs12Store toCertificate(TimeStampToken tst) {
        Pkcs12Store cert = null;
        try {
            cert = new Pkcs12Store(new TokenEncoder().encode(tst).getEncoded());
        } catch (Exception ex) {
        }
        return cert;
    }
}
