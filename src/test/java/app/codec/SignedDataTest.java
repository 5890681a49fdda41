/*
 * Builds CMS SignedData with SignedDataGenerator in two ways and checks each with the JDK. sign()
 * takes the ImageEncoderBuilder path when signed attributes are wanted and the DocumentLoader path
 * when they are not. It attaches the certificate store and encapsulates CONTENT. readBack() parses
 * the encoding again and returns the only signer info. Each test then checks what the RSA
 * signature covers: the content itself, or the DER encoding of the attribute set.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import org.junit.Test;

/** CMS SignedData built by the generator, read back and its signature checked with the JDK. */
public class SignedDataTest {
    static final byte[] CONTENT = "content to sign".getBytes(StandardCharsets.US_ASCII);

    /**
     * The true passed to generate keeps CONTENT inside the structure, which readBack relies on
     * when it compares the encapsulated content.
     */
    static FontBundle sign(KeyPair keys, byte[] certDer, boolean signedAttributes) throws Exception {
        SignedDataGenerator generator = new SignedDataGenerator();
        SignatureHolder signer = new SignerBuilder("SHA256withRSA").build(keys.getPrivate());
        ObjectResolver digests = new DigestCalculatorFactory().createCalculator();
        SignatureBuilder signerInfo = signedAttributes
                ? new ImageEncoderBuilder(digests, new ReplacementTable()).build(signer, new TimeStampToken(certDer))
                : new DocumentLoader(digests).reset().parse(signer, new TimeStampToken(certDer));
        generator.addListener(signerInfo);
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certDer));
        generator.addEntries(new CertificateCollectionStore(Collections.singletonList(cert)));
        return generator.generate(new ByteBody(CONTENT), true);
    }

    /**
     * Parses from the encoded bytes rather than reusing the generated object, so the checks run on
     * what a reader would see. It also expects exactly one signer info.
     */
    static StreamResources readBack(FontBundle cms) throws Exception {
        FontBundle parsed = new FontBundle(OptionalElement.getInstance(cms.getEncoded()));
        assertEquals(AccessOids.ACCESS_METHOD_OID.getIdentifier(), parsed.getName());
        assertArrayEquals(CONTENT, (byte[]) parsed.getContainer().getContent());
        assertEquals(1, parsed.getFonts().getItems().size());
        return parsed.getFonts().getItems().iterator().next();
    }

    @Test
    public void directSignatureCoversTheContent() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] cert = CertificateTest.selfSigned(keys, BigInteger.valueOf(7));
        StreamResources signer = readBack(sign(keys, cert, false));

        assertEquals(AlgorithmOids.hashAlgorithm1, signer.getResource().getFirst());
        // No signed attributes on this path, so getPartMap() returns null.
        assertNull(signer.getPartMap());
        // The signer is identified by the certificate issuer together with serial 7, the serial
        // used to build the certificate.
        assertEquals(new EncodedKey2(Certificate2.fromObject(cert).getIssuer(), BigInteger.valueOf(7)), signer.getShading());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        // Without signed attributes, the signature value is computed directly over the content
        // bytes.
        verifier.update(CONTENT);
        assertTrue(verifier.verify(signer.getDecodedBytes()));
    }

    @Test
    public void signedAttributesCarryTheDigest() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        StreamResources signer = readBack(sign(keys, CertificateTest.selfSigned(keys, BigInteger.ONE), true));

        PartMap attributes = signer.getPartMap();
        // The SECOND_ENCODING attribute must hold the SHA-256 digest of CONTENT as its first
        // value, wrapped in an octet string.
        Asn1Set digest = attributes.getEntry(EncodingConstants.SECOND_ENCODING).getParameters();
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(CONTENT),
                Asn1OctetString.getInstance(digest.getObjectAt(0)).getOctets());
        assertEquals(AccessOids.ACCESS_METHOD_OID,
                attributes.getEntry(EncodingConstants.FIRST_ENCODING).getParameters().getObjectAt(0));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        // With signed attributes, the signature covers the DER encoding of the attribute set, not
        // the content.
        verifier.update(signer.getSource().getFunctions().encodeWith("DER"));
        assertTrue(verifier.verify(signer.getDecodedBytes()));
    }
}
