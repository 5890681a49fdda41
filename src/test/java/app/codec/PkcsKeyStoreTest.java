/*
 * makeStore builds, once for the class, a PKCS#12 store with one trusted certificate entry and two
 * RSA key entries, each key with a self-signed certificate from CertificateTest.selfSigned, all
 * under password "pw". The store's bytes are kept in p12, and tests load them from a file or from
 * memory through PkcsKeyStore and KeyStoreUtil and compare the result with the JDK's own keys and
 * certificates. The remaining tests check KeyStoreUtil's RSA signing, HMAC and decrypt copying
 * against the JDK, and named-curve lookup against the curve arithmetic.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** PKCS#12 key stores written with the JDK's KeyStore, read through PkcsKeyStore and KeyStoreUtil. */
public class PkcsKeyStoreTest {
    /**
     * Set by makeStore before any test runs and only read afterwards, so all tests share one pair
     * of generated keys.
     */
    private static KeyPair first;
    private static KeyPair second;
    private static byte[] firstCert;
    private static byte[] secondCert;
    private static byte[] p12;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void makeStore() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        first = gen.generateKeyPair();
        second = gen.generateKeyPair();
        firstCert = CertificateTest.selfSigned(first, BigInteger.ONE);
        secondCert = CertificateTest.selfSigned(second, BigInteger.TEN);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        // The trusted entry holds secondCert, the same certificate as b-signer, but it has no
        // private key.
        store.setCertificateEntry("trusted", cf.generateCertificate(new ByteArrayInputStream(secondCert)));
        store.setKeyEntry("a-signer", first.getPrivate(), "pw".toCharArray(),
                new Certificate[] {cf.generateCertificate(new ByteArrayInputStream(firstCert))});
        store.setKeyEntry("b-signer", second.getPrivate(), "pw".toCharArray(),
                new Certificate[] {cf.generateCertificate(new ByteArrayInputStream(secondCert))});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, "pw".toCharArray());
        p12 = out.toByteArray();
    }

    @Test
    public void loadsKeyAndCertificateOfTheChosenEntry() throws Exception {
        File file = dir.newFile("keys.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(p12);
        }
        // The alias picks b-signer explicitly, so the key, both certificate views and the CRT
        // parameters must all come from the second pair.
        PkcsKeyStore store = PkcsKeyStore.loadWithAlias(file.getPath(), "pw", "b-signer");
        assertEquals(second.getPrivate(), store.getPrivateKey());
        assertArrayEquals(secondCert, store.getCertificate().getEncoded());
        assertArrayEquals(secondCert, store.getCertificateHolder().getEncoded());
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) second.getPrivate();
        assertEquals(key.getPrimeP(), store.getPrivateKeyParams().getPrimeP());
        assertEquals(key.getCrtCoefficient(), store.getPrivateKeyParams().getCrtCoefficient());
        assertEquals("Test Signer", store.getAttribute(new Version("2.5.4.3")));
    }

    @Test
    public void withoutAliasTakesAKeyEntryNotTheTrustedCertificate() throws Exception {
        PkcsKeyStore store = PkcsKeyStore.loadFromBytes(p12, "pw");
        // Without an alias, either key entry may be taken, so the expected owner is chosen from
        // the returned certificate and the key must belong to it.
        KeyPair owner = java.util.Arrays.equals(firstCert, store.getCertificate().getEncoded()) ? first : second;
        assertEquals(owner.getPrivate(), store.getPrivateKey());
    }

    @Test
    public void wrongPasswordOrAliasGivesNull() throws Exception {
        // Both a wrong password and a missing alias produce null rather than an exception.
        assertNull(PkcsKeyStore.loadFromBytes(p12, "nope"));
        assertNull(KeyStoreUtil.loadKeyStoreWithAlias(new MemoryStream(p12), "pw", "missing"));
    }

    @Test
    public void fromCertificateNeedsAPrivateKey() throws Exception {
        PkcsKeyStore loaded = PkcsKeyStore.loadFromBytes(p12, "pw");
        // A certificate taken from a loaded store carries its key, so the copy has the same
        // modulus and private exponent.
        PkcsKeyStore copy = PkcsKeyStore.fromCertificate(loaded.getCertificate());
        assertEquals(loaded.getPrivateKeyParams().getModulus(), copy.getPrivateKeyParams().getModulus());
        assertEquals(loaded.getPrivateKeyParams().getPrivateExponent(), copy.getPrivateKeyParams().getPrivateExponent());
        try {
            // A Pkcs12Store built from bare certificate bytes has no private key, and
            // fromCertificate must throw IllegalStateException for it.
            PkcsKeyStore.fromCertificate(new Pkcs12Store(firstCert));
            fail("certificate without key accepted");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void rsaSignaturesMatchTheJdk() throws Exception {
        PkcsKeyStore store = PkcsKeyStore.loadWithAlias(writeFile(), "pw", "a-signer");
        byte[] data = "signed bytes".getBytes(StandardCharsets.US_ASCII);
        // The JDK verifies the result as SHA256withRSA, so algorithm 3 selects that scheme here.
        byte[] sig = KeyStoreUtil.sign(store.getPrivateKeyParams(), data, 3);

        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initVerify(first.getPublic());
        jdk.update(data);
        assertTrue(jdk.verify(sig));
        assertTrue(KeyStoreUtil.verifySignature(store.getCertificateHolder(), 3, data, sig));
        // Flipping one bit of the data must make verification fail.
        data[0] ^= 1;
        assertFalse(KeyStoreUtil.verifySignature(store.getCertificateHolder(), 3, data, sig));
    }

    @Test
    public void hmacMatchesTheJdk() throws Exception {
        // The tag must match HmacSHA512. The 200-byte key is longer than SHA-512's 128-byte block,
        // so HMAC hashes it first, and that path is covered.
        BlockTransform mac = KeyStoreUtil.createHmac(5);
        byte[] key = new byte[200];
        key[7] = 9;
        mac.init(key);
        byte[] data = "message".getBytes(StandardCharsets.US_ASCII);
        mac.process(data, data.length);
        // out is sized by getBlockSize, which must equal the JDK's 64-byte tag for the arrays to
        // compare equal.
        byte[] out = new byte[mac.getBlockSize()];
        mac.finish(out);
        Mac jdk = Mac.getInstance("HmacSHA512");
        jdk.init(new SecretKeySpec(key, "HmacSHA512"));
        assertArrayEquals(jdk.doFinal(data), out);
    }

    @Test
    public void decryptCopiesThroughTheCipher() throws Exception {
        byte[] key = new byte[16];
        // 5000 bytes are not a multiple of 16, so the plaintext is zero-padded to 5008, 313 AES
        // blocks, before encrypting without padding.
        byte[] plain = new byte[5000];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 7);
        }
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] sealed = aes.doFinal(java.util.Arrays.copyOf(plain, 5008));

        BufferedBlockCipher cipher = new BufferedBlockCipher(new CipherTest.JdkAes());
        // false sets the cipher to decrypt with the same key bytes.
        cipher.init(false, new CopiedBytes(key));
        MemoryStream target = new MemoryStream();
        KeyStoreUtil.decrypt(new MemoryStream(sealed), target, cipher);
        // The output equals the padded plaintext, so decrypt copies every block and strips no
        // padding.
        assertArrayEquals(java.util.Arrays.copyOf(plain, 5008), target.toArray());
    }

    @Test
    public void namedCurvesResolveToTheFilesCurveClasses() {
        // 1.3.132.0.10 is the secp256k1 identifier; multiplying the generator by the group order
        // must give the point at infinity, which checks that the curve and its parameters agree.
        EcCurveParams k1 = NamedCurves.getByOid(new Version("1.3.132.0.10"));
        assertTrue(k1.getCurve() instanceof Secp256k1Curve);
        assertTrue(k1.getG().multiply(k1.getOrder()).isInfinity());
        // CustomCurves must resolve the SM2 curve identifier to parameters that pass the same
        // order check.
        EcCurveParams sm2 = CustomCurves.getByOid(new Version("1.2.156.10197.1.301"));
        assertTrue(sm2.getG().multiply(sm2.getOrder()).isInfinity());
    }

    private String writeFile() throws Exception {
        File file = dir.newFile("keys2.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(p12);
        }
        return file.getPath();
    }
}
