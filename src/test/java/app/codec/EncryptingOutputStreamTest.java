package app.codec;

import static org.junit.Assert.assertArrayEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** PDF stream encryption: bytes written through the RC4 stream come out as the JDK's ARCFOUR gives them. */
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
        stream.writeByte(data[0]);
        stream.writeBytes(data, 1, data.length - 1);

        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        assertArrayEquals(rc4.doFinal(data), out.toByteArray());
    }
}
