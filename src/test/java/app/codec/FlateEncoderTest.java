/*
 * Checks FlateEncoder's digests: hash with algorithm 8 must equal MD5 over only the first len
 * bytes, and the objects from create must hash by content.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

/** The digests behind the PDF file ID (MD5 of the first len bytes) and ImageCache's image keys. */
public class FlateEncoderTest {
    @Test
    public void algorithm8IsMd5OfTheGivenLength() throws Exception {
        byte[] data = "Title/Author/2026-12-15T08:00:00Z".getBytes("UTF-8");
        byte[] expected = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(data, 12));
        assertArrayEquals(expected, FlateEncoder.hash(8, data, 12));
    }

    @Test
    public void equalImagesHashAlike() {
        byte[] image = {1, 2, 3, 4, 5};
        // A cloned array gives the same hash code while a one-byte change gives a different one,
        // so the hash follows the bytes, not the array's identity.
        assertEquals(FlateEncoder.create(image).hashCode(), FlateEncoder.create(image.clone()).hashCode());
        assertNotEquals(FlateEncoder.create(image).hashCode(), FlateEncoder.create(new byte[] {1, 2, 3, 4, 6}).hashCode());
    }
}
