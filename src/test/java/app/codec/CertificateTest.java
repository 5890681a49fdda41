package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import org.junit.Test;

/** A self-signed X.509 certificate written with the DER classes, checked by the JDK, read back. */
public class CertificateTest {
    static final Version SHA256_WITH_RSA = OidConstants4.pkcs1Root.branch("11");

    /** basicConstraints, critical, cA TRUE. */
    static final DerSequence CA_EXTENSION = seq(Extension.basicConstraints, ProviderFactory.of(true),
            new DerOctetString2(Asn1Test.hex("30 03 01 01 FF")));

    static DerSequence seq(HasPdfObject... items) {
        return new DerSequence(items);
    }

    static DistinguishedName name(String cn, String org) throws Exception {
        DerSequence rdns = seq(
                new CmapTable(seq(X500Attributes.ORGANIZATION_NAME, new DerOctetString(org.getBytes(StandardCharsets.US_ASCII)))),
                new CmapTable(seq(X500Attributes.COMMON_NAME, new DerOctetString(cn.getBytes(StandardCharsets.US_ASCII)))));
        return DistinguishedName.getInstance(rdns);
    }

    static byte[] selfSigned(KeyPair keys, BigInteger serial) throws Exception {
        PairSequence2 alg = new PairSequence2(SHA256_WITH_RSA, EmptyStreamFilter.INSTANCE);
        DistinguishedName subject = name("Test Signer", "Codec");
        DerSequence tbs = seq(new GlyphEntry(true, 0, new Asn1Integer(2)), new Asn1Integer(serial), alg, subject,
                seq(new UTCTimeValue("240101000000Z"), new GeneralizedTimeValue("20510101000000Z")), subject,
                Asn1Object.fromBytes(keys.getPublic().getEncoded()), new GlyphEntry(true, 3, seq(CA_EXTENSION)));
        byte[] tbsDer = tbs.encodeWith("DER");
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(tbsDer);
        return seq(tbs, alg, new ByteArrayValue(signer.sign(), 0)).encodeWith("DER");
    }

    @Test
    public void readsSelfSignedCertificate() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair keys = gen.generateKeyPair();
        byte[] der = selfSigned(keys, new BigInteger("123456789012345678901234567890"));

        X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        jdk.verify(keys.getPublic());
        assertEquals("CN=Test Signer, O=Codec", jdk.getSubjectX500Principal().getName("RFC1779"));

        Certificate2 cert = Certificate2.fromObject(der);
        assertEquals(new BigInteger("123456789012345678901234567890"), cert.getSerialNumber().getValue());
        assertEquals(BigInteger.valueOf(2), cert.getVersion().getValue());
        assertEquals(SHA256_WITH_RSA, cert.getSignature().getFirst());
        assertEquals("O=Codec,CN=Test Signer", cert.getIssuer().toString());
        assertEquals(name("test  signer ", "CODEC"), cert.getIssuer());
        assertEquals(jdk.getNotBefore(), cert.getValidity().getNotBefore().getDate());
        assertEquals(jdk.getNotAfter(), cert.getValidity().getNotAfter().getDate());
        assertEquals(1, cert.getIssuer().getItemsWithType(X500Attributes.COMMON_NAME).length);
        assertEquals(Integer.MAX_VALUE, jdk.getBasicConstraints());
        assertEquals(Extension.getInstance(CA_EXTENSION),
                cert.getTbsCertificate().getExtensions().getExtension(Extension.basicConstraints));
        assertTrue(java.util.Arrays.equals(der, cert.encodeWith("DER")));

        TimeStampToken holder = new TimeStampToken(der);
        assertEquals(cert.getSerialNumber().getValue(), holder.getSerialNumber());
        assertEquals(jdk.getNotBefore(), holder.getNotBefore());
        assertEquals(1, holder.getSubject().getItemsWithType(X500Attributes.ORGANIZATION_NAME).length);
        assertEquals(OidConstants4.rsaEncryption, holder.getSubjectPublicKeyInfo().getHeader().getFirst());
        assertEquals(((java.security.interfaces.RSAPublicKey) keys.getPublic()).getModulus(),
                BigIntegerPair.getInstance(holder.getSubjectPublicKeyInfo().getBody()).getModulus());
    }
}
