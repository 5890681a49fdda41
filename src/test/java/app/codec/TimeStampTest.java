/*
 * Checks the RFC 3161 pieces. The request from DigestEngineFactory is compared byte for byte at
 * its start and end. A response is built by hand around a SignedData token with signed attributes
 * and read back through TimeStampResponse. A signing-certificate structure is parsed with
 * FontSequence. DIGEST is computed once in the static block and shared by the request and response
 * tests.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;
import org.junit.Test;

/** RFC 3161: the request written by DigestEngineFactory, a response read by TimeStampResponse. */
public class TimeStampTest {
    static final byte[] DIGEST;

    static {
        try {
            // getInstance declares a checked exception, which a static initializer cannot throw,
            // so it is wrapped in an unchecked one.
            DIGEST = MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void requestAsksForTheCertificate() throws Exception {
        DigestEngineFactory factory = new DigestEngineFactory();
        factory.requestCertificate();
        // requestCertificate() is called before createRequest, which is why the request's fixed
        // tail is expected to be present.
        byte[] request = factory.createRequest(AlgorithmOids.hashAlgorithm1.getIdentifier(), DIGEST).getEncoded();
        byte[] head = Asn1Test.hex("30 39 02 01 01 30 31 30 0D 06 09 60 86 48 01 65 03 04 02 01 05 00 04 20");
        // Only a fixed prefix and a three-byte suffix are compared, so the digest bytes between
        // them are not checked here.
        assertArrayEquals(head, java.util.Arrays.copyOf(request, head.length));
        assertArrayEquals(Asn1Test.hex("01 01 FF"), java.util.Arrays.copyOfRange(request, request.length - 3, request.length));
    }

    @Test
    public void responseGivesTheTokenInfo() throws Exception {
        Version policy = new Version("1.2.3.4");
        // Fields in order: version 1, policy, imprint (algorithm and DIGEST), serial 42,
        // generation time, accuracy, nonce 777.
        DerSequence tstInfo = new DerSequence(new HasPdfObject[] {new Asn1Integer(1), policy,
                new PairBlob(new PairSequence2(AlgorithmOids.hashAlgorithm1, EmptyStreamFilter.INSTANCE), DIGEST),
                new Asn1Integer(42), new GeneralizedTimeValue("20240102030405Z"),
                new DerSequence(new HasPdfObject[] {new Asn1Integer(1)}), new Asn1Integer(777)});

        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        SignedDataGenerator generator = new SignedDataGenerator();
        generator.addListener(new ImageEncoderBuilder(new DigestCalculatorFactory().createCalculator(), new ReplacementTable())
                .build(new SignerBuilder("SHA256withRSA").build(keys.getPrivate()),
                        new TimeStampToken(CertificateTest.selfSigned(keys, BigInteger.ONE))));
        // The token is SignedData whose content type is smimeEntry4 and whose content is the DER
        // encoding of tstInfo, encapsulated.
        FontBundle token = generator.generate(new ByteBody(OidConstants4.smimeEntry4, tstInfo.encodeWith("DER")), true);
        // The response is a sequence of a status sequence holding 0 and the token, so getStatus()
        // reads back 0.
        byte[] response = new DerSequence(new HasPdfObject[] {
                new DerSequence(new HasPdfObject[] {new Asn1Integer(0)}), token.getData()}).getEncoded();

        TimeStampResponse read = new TimeStampResponse(new ByteArrayInputStream(response));
        assertEquals(0, read.getStatus());
        TimeStampInfo info = read.getCertificate().getInfo();
        assertEquals(BigInteger.valueOf(777), info.getNonce());
        assertEquals(AlgorithmOids.hashAlgorithm1, info.getImprintAlgorithm());
        assertArrayEquals(DIGEST, info.getImprintDigest());
        assertEquals(policy, info.getPolicy());
        // The token was built through ImageEncoderBuilder, so its signer carries the
        // SECOND_ENCODING attribute.
        assertNotNull(read.getCertificate().getAttributeTable().getEntry(EncodingConstants.SECOND_ENCODING));
    }

    @Test
    public void signingCertificateNamesTheCertificateHash() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(new byte[] {9});
        DerSequence essCertId = new DerSequence(new HasPdfObject[] {new DerOctetString2(hash)});
        // The structure nests as an outer sequence, a sequence of certificate IDs, and one ID
        // holding just the SHA-1 hash.
        DerSequence signingCertificate = new DerSequence(new HasPdfObject[] {new DerSequence(new HasPdfObject[] {essCertId})});
        FontItem[] certs = FontSequence.fromObject(signingCertificate.getEncoded()).getItems();
        assertEquals(1, certs.length);
        assertArrayEquals(hash, certs[0].getCertHash());
    }
}
