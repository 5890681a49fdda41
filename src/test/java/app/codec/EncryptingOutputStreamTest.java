/*
 * Checks the RC4 output of EncryptingOutputStream and of PdfWriter's encrypted text strings
 * against the JDK's ARCFOUR cipher, which serves as the reference keystream. Both tests pass the
 * full key length along with the key.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** PDF RC4 encryption: streams and text strings come out as the JDK's ARCFOUR gives them. */
public class EncryptingOutputStreamTest {
    @Test
    public void encryptsAcrossChunksLikeArcfour() throws Exception {
        byte[] key = {1, 2, 3, 4, 5};
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        MemoryStream out = new MemoryStream();
        EncryptingOutputStream stream = new EncryptingOutputStream(out, key, key.length);
        // Writing one byte and then the remaining 4999 in a separate call checks that the
        // keystream position carries over between calls, so the output must equal one continuous
        // ARCFOUR pass over all 5000 bytes.
        stream.writeByte(data[0]);
        stream.writeBytes(data, 1, data.length - 1);

        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        assertArrayEquals(rc4.doFinal(data), out.toByteArray());
    }

    @Test
    public void writesEncryptedTextStringAsHex() throws Exception {
        byte[] key = {9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
        MemoryStream out = new MemoryStream();
        PdfWriter writer = new PdfWriter(out);
        writer.setEncryptor(new Compressor(key, key.length));
        writer.writeTextString("Ab");

        String written = new String(out.toByteArray(), "US-ASCII");
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        // The written form is a hex string in angle brackets; the brackets are cut off and the
        // digits lowercased before CipherTest.hex turns them back into bytes.
        byte[] plain = rc4.doFinal(CipherTest.hex(written.substring(1, written.length() - 1).toLowerCase()));
        assertEquals('<', written.charAt(0));
        // The text is encoded as UTF-16BE with a leading FE FF byte order mark before encryption,
        // so "Ab" becomes six bytes.
        assertArrayEquals(new byte[] {(byte) 0xfe, (byte) 0xff, 0, 'A', 0, 'b'}, plain);
    }
}
