/*
 * Builds small metafiles byte by byte with the little-endian writer and record helpers from
 * MetafileParseTest. Each one is decoded through BitmapLoader, with ImageFormatUtils picking the
 * format code from the bytes, and the test checks chosen pixels of the result. The last three
 * tests skip the decoder and hand StyledNode and ClipNode trees straight to CanvasRenderer on a
 * canvas over a 100 x 50 bitmap. Each test builds its own writer and bitmap, so no state is shared
 * between tests.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Node trees drawn onto an Android canvas, and a metafile decoded into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileRenderTest {

    /**
     * Expected colours as opaque ARGB ints; GREEN is the half-intensity 0,128,0 the fill tests
     * use, which differs from Color.GREEN.
     */
    private static final int RED = Color.rgb(255, 0, 0);
    private static final int BLUE = Color.rgb(0, 0, 255);
    private static final int GREEN = Color.rgb(0, 128, 0);

    @Test
    public void emfDecodesToABitmapOfItsFrameWithItsShapes() throws Exception {
        MetafileParseTest.Le r = new MetafileParseTest.Le();
        r.i32(37, 12, 0x80000008);                          // stock NULL_PEN
        // Brush colours are in the GDI 0x00BBGGRR order, so 0x0000FF fills the left square red and
        // 0xFF0000 fills the right one blue, as the pixel checks at x 20 and x 80 expect.
        MetafileParseTest.solidBrush(r, 1, 0x0000FF);
        MetafileParseTest.rectangle(r, 0, 0, 50, 50);
        MetafileParseTest.solidBrush(r, 2, 0xFF0000);
        MetafileParseTest.rectangle(r, 50, 0, 100, 50);
        byte[] data = MetafileParseTest.emf(r, 7);

        Bitmap bitmap = BitmapLoader.decode(new MemoryStream(data), ImageFormatUtils.detectFormatCode(data));

        // The decoded size must match the 0..100 by 0..50 extent that the two side-by-side 50-unit
        // squares cover.
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        assertEquals(RED, bitmap.getPixel(20, 25));
        assertEquals(BLUE, bitmap.getPixel(80, 25));
    }

    @Test
    public void emfPolyPolygonIsFilledAndPolyPolylineIsNot() throws Exception {
        MetafileParseTest.Le r = new MetafileParseTest.Le();
        r.i32(37, 12, 0x80000008);                          // stock NULL_PEN
        MetafileParseTest.solidBrush(r, 1, 0x0000FF);
        // Seventeen 32-bit values make the 68-byte size: type, size, four bounds, one polygon, a
        // total point count of 4, that polygon's count of 4, and four x,y pairs tracing the 10..40
        // square.
        r.i32(8, 68, 10, 10, 40, 40, 1, 4, 4, 10, 10, 40, 10, 40, 40, 10, 40);   // EMR_POLYPOLYGON
        // Same layout at x 60..90, so the two shapes differ only in record type.
        r.i32(7, 68, 60, 10, 90, 40, 1, 4, 4, 60, 10, 90, 10, 90, 40, 60, 40); // EMR_POLYPOLYLINE
        byte[] data = MetafileParseTest.emf(r, 5);

        Bitmap bitmap = BitmapLoader.decode(new MemoryStream(data), ImageFormatUtils.detectFormatCode(data));

        // With the null pen selected an open polyline leaves no mark, so the middle of the second
        // square must not take the brush colour while the first square is filled.
        assertEquals(RED, bitmap.getPixel(25, 25));
        assertNotEquals(RED, bitmap.getPixel(75, 25));
    }

    @Test
    public void emfGradientFillShadesFromItsFirstVertexColourToItsSecond() throws Exception {
        MetafileParseTest.Le r = new MetafileParseTest.Le();
        // Size 76 is 36 bytes of header (type, size, bounds, two vertices, one rectangle, mode 0),
        // plus two 16-byte vertices, plus the 8-byte pair of vertex indices.
        r.i32(118, 76, 0, 0, 100, 50, 2, 1, 0);               // EMR_GRADIENTFILL, horizontal rectangle
        // Each vertex is x, y, then red, green, blue and alpha as 16-bit values, so 0xFF00 gives a
        // full channel.
        r.i32(0, 0).i16(0xFF00, 0, 0, 0);                     // red at the left
        r.i32(100, 50).i16(0, 0, 0xFF00, 0);                  // blue at the right
        r.i32(0, 1);
        byte[] data = MetafileParseTest.emf(r, 1);

        Bitmap bitmap = BitmapLoader.decode(new MemoryStream(data), ImageFormatUtils.detectFormatCode(data));

        int left = bitmap.getPixel(2, 25);
        int middle = bitmap.getPixel(50, 25);
        int right = bitmap.getPixel(97, 25);
        assertTrue(Color.red(left) > 230 && Color.blue(left) < 25);
        // Halfway across, at x 50 of 100, a linear blend gives about 128 of each channel; the
        // delta of 8 allows for rounding.
        assertEquals(128, Color.red(middle), 8);
        assertEquals(128, Color.blue(middle), 8);
        assertTrue(Color.blue(right) > 230 && Color.red(right) < 25);
    }

    @Test
    public void emfStretchDibitsStretchesItsBitmapOverItsDestination() throws Exception {
        MetafileParseTest.Le r = new MetafileParseTest.Le();
        // The 128-byte size is 80 bytes of fields, then the 40-byte bitmap header at offset 80,
        // then 8 pixel bytes at offset 120; the 2 x 1 source is stretched to 100 x 50 at 0,0.
        r.i32(81, 128, 0, 0, 99, 49, 0, 0, 0, 0, 2, 1, 80, 40, 120, 8, 0, 0x00CC0020, 100, 50);  // SRCCOPY
        r.i32(40, 2, 1).i16(1, 24).i32(0, 8, 0, 0, 0, 0);                                      // 2 x 1, 24 bit
        // One 24-bit row of two pixels is 6 bytes padded to 8; each pixel is stored blue, green,
        // red, so 0,0,FF is red and FF,0,0 is blue.
        r.put(new byte[] {0, 0, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0});                       // red, blue
        byte[] data = MetafileParseTest.emf(r, 1);

        Bitmap bitmap = BitmapLoader.decode(new MemoryStream(data), ImageFormatUtils.detectFormatCode(data));

        // Each source pixel covers one 50 x 50 half of the destination.
        assertEquals(RED, bitmap.getPixel(20, 25));
        assertEquals(BLUE, bitmap.getPixel(80, 25));
    }

    @Test
    public void emfPlusDrawImageStretchesItsImageObjectOverItsDestination() throws Exception {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, RED);
        source.setPixel(1, 0, BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Zero-pads the PNG to a multiple of 4 bytes, for example 70 becomes 72, so the record
        // sizes derived from image.length stay 4-aligned.
        byte[] image = Arrays.copyOf(png.toByteArray(), (png.size() + 3) & ~3);
        MetafileParseTest.Le plus = new MetafileParseTest.Le();
        // Each plus record is two 16-bit fields, then a total size and a data size; the total is
        // the data size plus the 12 header bytes, as with 28 and 16 here.
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // Seven 32-bit fields make up the 28 bytes ahead of the image, so the data size is 28 +
        // image.length and the record size 40 + image.length.
        plus.i16(0x4008, 0x0500).i32(40 + image.length, 28 + image.length)         // image object 0:
                .i32(0xDBC01002, 1, 2, 1, 0, 0x0026200A, 1).put(image);             // a PNG bitmap
        // The 40 data bytes are two ints and eight floats: source rectangle 0,0,2,1 in image
        // pixels and destination 0,0,100,50, so each PNG pixel fills half the frame.
        plus.i16(0x401A, 0).i32(52, 40, -1, 2).f32(0f, 0f, 2f, 1f, 0f, 0f, 100f, 50f);  // DrawImage
        plus.i16(0x4002, 0).i32(12, 0);
        // The plus records ride inside one outer record, whose size counts its 16 header bytes
        // plus the payload and whose data size counts the 4-byte tag plus the payload.
        MetafileParseTest.Le r = new MetafileParseTest.Le()
                .i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());
        byte[] data = MetafileParseTest.emf(r, 1);

        Bitmap bitmap = BitmapLoader.decode(new MemoryStream(data), ImageFormatUtils.detectFormatCode(data));

        assertEquals(RED, bitmap.getPixel(20, 25));
        assertEquals(BLUE, bitmap.getPixel(80, 25));
    }

    @Test
    public void emfPlusIndexedBitmapTakesItsPaletteColours() throws Exception {
        MetafileParseTest.Le plus = new MetafileParseTest.Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // 4 x 2 pixels at a stride of 4, one palette byte each; the data size of 52 is 28 bytes of
        // fields, 8 of palette header (flags 0, count 2), 8 of colour entries and 8 of pixels.
        plus.i16(0x4008, 0x0500).i32(64, 52).i32(0xDBC01002, 1, 4, 2, 4, 0x00030803, 0)  // 4 x 2, 8 bit
                .i32(0, 2).put(new byte[] {(byte) 0xFF, 0, (byte) 0xFF, (byte) 0xFF, 0, (byte) 0xFF, 0, (byte) 0xFF})
                .put(new byte[] {0, 1, 1, 0, 1, 0, 0, 1});                                // magenta, green
        // Stretching 4 x 2 over 100 x 50 makes each source pixel a 25 x 25 block.
        plus.i16(0x401A, 0).i32(52, 40, -1, 2).f32(0f, 0f, 4f, 2f, 0f, 0f, 100f, 50f);  // DrawImage
        plus.i16(0x4002, 0).i32(12, 0);
        MetafileParseTest.Le r = new MetafileParseTest.Le()
                .i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());
        byte[] data = MetafileParseTest.emf(r, 1);

        Bitmap bitmap = BitmapLoader.decode(new MemoryStream(data), ImageFormatUtils.detectFormatCode(data));

        // Palette entries are little-endian ARGB, so FF,0,FF,FF reads as opaque magenta and
        // 0,FF,0,FF as opaque green; the pixel rows 0,1,1,0 and 1,0,0,1 form the checkerboard that
        // these four block centres sample.
        assertEquals(Color.MAGENTA, bitmap.getPixel(12, 12));
        assertEquals(Color.GREEN, bitmap.getPixel(37, 12));
        assertEquals(Color.GREEN, bitmap.getPixel(12, 37));
        assertEquals(Color.MAGENTA, bitmap.getPixel(37, 37));
    }

    @Test
    public void groupTransformAndClipLimitWhatAFillPaints() throws Exception {
        StyledNode group = new StyledNode();
        AffineMatrix shift = new AffineMatrix();
        shift.translate(20f, 0f);
        group.setTransform(shift);
        // The clip is in the group's own space, so after the 20-unit shift it covers x 20..50,
        // while the 0..60 fill lands on 20..80; only 20..50 ends up painted.
        group.setClip(ClipNode.fromRect(new Bounds(0f, 0f, 30f, 50f)));
        ClipNode fill = ClipNode.fromRect(new Bounds(0f, 0f, 60f, 50f));
        fill.setPaint(new ColorSource(RgbColor.rgb(0, 128, 0)));
        group.append(fill);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.75f, 0.75f);                      // undoes the 96/72 the renderer puts on

        new CanvasRenderer().renderNode(group, canvas);

        assertEquals(GREEN, bitmap.getPixel(25, 25));
        assertEquals(GREEN, bitmap.getPixel(45, 25));
        assertNotEquals(GREEN, bitmap.getPixel(10, 25));  // left of the shifted fill
        assertNotEquals(GREEN, bitmap.getPixel(60, 25));  // outside the shifted clip
    }

    @Test
    public void strokeOnlyPathLeavesItsInsideUnpainted() throws Exception {
        ClipNode outline = ClipNode.fromRect(new Bounds(10f, 10f, 60f, 30f));
        outline.setStroke(new StrokeStyle(RgbColor.rgb(255, 0, 0), 4f));
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.75f, 0.75f);

        new CanvasRenderer().renderNode(outline, canvas);

        // x 10 lies on the left edge of the 4-wide stroke; x 40 is inside the outline and keeps
        // the new bitmap's initial 0.
        assertEquals(RED, bitmap.getPixel(10, 25));
        assertEquals(0, bitmap.getPixel(40, 25));
    }

    @Test
    public void dashedStrokeLeavesGapsAlongItsLine() throws Exception {
        ClipNode line = ClipNode.fromLongs(PointPacking.packFloats(0f, 25f), PointPacking.packFloats(100f, 25f));
        StrokeStyle dashed = new StrokeStyle(RgbColor.rgb(255, 0, 0), 4f);
        dashed.setDashStyle(1);
        line.setStroke(dashed);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.75f, 0.75f);

        new CanvasRenderer().renderNode(line, canvas);

        int painted = 0;
        for (int x = 0; x < 100; x++) {
            painted += bitmap.getPixel(x, 25) == RED ? 1 : 0;
        }
        // Between 30 and 90 of the 100 pixels on the line must be red: fewer would mean little was
        // drawn, more would mean the gaps are missing.
        assertTrue("dashes: " + painted, painted > 30 && painted < 90);
    }
}
