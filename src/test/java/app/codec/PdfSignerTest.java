/*
 * Signs a minimal hand-built PDF in place and checks the result byte for byte. pdf() writes a
 * /ByteRange placeholder padded to 30 chars and a /Contents gap of 32000 '0' hex digits.
 * PdfSigner.signDocument then overwrites both without changing the file length or the stream
 * position. The test rebuilds the expected range from the layout of HEAD, decodes the CMS from the
 * hex gap, and verifies the RSA signature over the two spans with the JDK.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import org.junit.Test;

/** A PDF with a reserved signature gap signed in place with a key store read through PkcsKeyStore. */
public class PdfSignerTest {
    /**
     * Padding the placeholder range to 30 chars leaves room for the real numbers, so they can be
     * written over it without moving any later byte.
     */
    private static final String HEAD = "%PDF-1.4\r\n1 0 obj\r\n<</Type /Catalog>>\r\nendobj\r\n5 0 obj\r\n"
            + "<</ByteRange " + String.format("%-30s", "[0 0 0 0]") + "/Contents <";
    private static final String TAIL = ">\r\n/Type /Sig>>\r\nendobj\r\n%%EOF\r\n";

    /**
     * The gap of 32000 hex digits gives the CMS up to 16000 bytes, and unused digits stay '0'.
     */
    private static byte[] pdf() {
        char[] gap = new char[32000];
        Arrays.fill(gap, '0');
        return (HEAD + new String(gap) + TAIL).getBytes(StandardCharsets.US_ASCII);
    }

    private static PkcsKeyStore keyStore(KeyPair keys) throws Exception {
        byte[] der = CertificateTest.selfSigned(keys, BigInteger.valueOf(3));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("signer", keys.getPrivate(), "pw".toCharArray(), new Certificate[] {
                CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(der))});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, "pw".toCharArray());
        return PkcsKeyStore.loadFromBytes(out.toByteArray(), "pw");
    }

    @Test
    public void signsTheBytesAroundTheGap() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] original = pdf();
        MemoryStream doc = new MemoryStream(original.clone());
        // The position is moved away from 0 before signing, so the test can check that signing
        // restores it.
        doc.seekTo(17);
        PdfSigner.signDocument(doc, 5, keyStore(keys), 1, null);
        assertEquals(17, doc.position());
        byte[] signed = doc.toArray();

        // HEAD ends with '<', so HEAD.length() - 1 is the offset of '<'.
        int gapStart = HEAD.length() - 1;
        // Adding 32002 skips '<', the 32000 hex digits and '>', which makes gapEnd the first byte
        // after '>'.
        int gapEnd = gapStart + 32002;
        String range = "[0 " + gapStart + " " + gapEnd + " " + (signed.length - gapEnd) + "]";
        assertTrue(new String(signed, StandardCharsets.US_ASCII).contains("<</ByteRange " + String.format("%-30s", range) + "/Contents <"));
        assertEquals(original.length, signed.length);

        String hex = new String(signed, gapStart + 1, 32000, StandardCharsets.US_ASCII);
        // The leading "01" keeps BigInteger from dropping leading zero bytes or adding a sign
        // byte, and copyOfRange then removes that 0x01 again. The trailing '0' padding survives as
        // zero bytes, which readObject never reaches.
        byte[] cms = new BigInteger("01" + hex, 16).toByteArray();
        Asn1Object first = new DerStream(Arrays.copyOfRange(cms, 1, cms.length)).readObject();
        FontBundle parsed = new FontBundle(OptionalElement.getInstance(first));
        // detached: the CMS carries no content, its signature covers the byte range itself.
        assertNull(parsed.getContainer());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        // The two update calls feed exactly the two spans of the byte range, excluding the hex
        // string and its brackets.
        verifier.update(signed, 0, gapStart);
        verifier.update(signed, gapEnd, signed.length - gapEnd);
        assertTrue(verifier.verify(parsed.getFonts().getItems().iterator().next().getDecodedBytes()));
    }
}
