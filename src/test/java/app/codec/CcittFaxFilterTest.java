package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.filter.FilterFactory;
import org.junit.Test;

/** CCITT fax streams (Group 4 and Group 3 1-D) as the image writer encodes them decode in PDFBox. */
public class CcittFaxFilterTest {
    private static final int WIDTH = 150;
    private static final int HEIGHT = 40;

    /** A 1-bit image (1 = white): a frame, a diagonal and a long black bar of 130 pixels. */
    private static byte[] image() {
        int stride = (WIDTH + 7) / 8;
        byte[] data = new byte[stride * HEIGHT];
        java.util.Arrays.fill(data, (byte) 0xff);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean black = y == 0 || x == 0 || x == WIDTH - 1 || y == HEIGHT - 1 || x == y * 3
                        || (y > 20 && y < 25 && x > 10 && x < 141) || (x + y) % 17 == 0 && y > 30;
                if (black) {
                    data[y * stride + x / 8] &= (byte) ~(0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    private static byte[] roundTrip(int compression, int k) throws Exception {
        CcittFaxFilter filter = new CcittFaxFilter(compression, PageBox2.ofSquare(WIDTH, HEIGHT, 200));
        assertEquals("<</K " + k + "/Columns " + WIDTH + "/Rows " + HEIGHT + ">>",
                filter.getDecodeParms().replace(" /", "/"));
        MemoryStream encoded = new MemoryStream();
        byte[] data = image();
        filter.encode(encoded).writeBytes(data, 0, data.length);

        COSDictionary params = new COSDictionary();
        params.setInt(COSName.K, k);
        params.setInt(COSName.COLUMNS, WIDTH);
        params.setInt(COSName.ROWS, HEIGHT);
        COSDictionary stream = new COSDictionary();
        stream.setItem(COSName.FILTER, COSName.CCITTFAX_DECODE);
        stream.setItem(COSName.DECODE_PARMS, params);
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        FilterFactory.INSTANCE.getFilter(COSName.CCITTFAX_DECODE)
                .decode(new ByteArrayInputStream(encoded.toByteArray()), decoded, stream, 0);
        return decoded.toByteArray();
    }

    @Test
    public void group4DecodesToTheImage() throws Exception {
        assertArrayEquals(image(), roundTrip(8, -1));
    }

    @Test
    public void group3OneDimensionalDecodesToTheImage() throws Exception {
        assertArrayEquals(image(), roundTrip(7, 0));
    }

    @Test
    public void aRangeInsideALargerBufferEncodesLikeTheImageAlone() throws Exception {
        byte[] data = image();
        byte[] padded = new byte[data.length + 5];
        System.arraycopy(data, 0, padded, 3, data.length);
        MemoryStream whole = new MemoryStream();
        MemoryStream range = new MemoryStream();
        new CcittFaxFilter(8, PageBox2.ofSquare(WIDTH, HEIGHT, 200)).encode(whole).writeBytes(data, 0, data.length);
        new CcittFaxFilter(8, PageBox2.ofSquare(WIDTH, HEIGHT, 200)).encode(range).writeBytes(padded, 3, data.length);
        assertArrayEquals(whole.toByteArray(), range.toByteArray());
    }
}
