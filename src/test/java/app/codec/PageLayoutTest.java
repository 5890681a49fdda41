/*
 * Feeds hand-built little-endian EMR_HEADER bytes through PageLayout.readFrom. It checks the print
 * area, the stream position the reader leaves behind and the ZoomAnimator mapping built from the
 * header.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The EMF header record (EMR_HEADER), and the window/viewport mapping built from it. */
public class PageLayoutTest {

    private static PageLayout read(MemoryStream stream) throws Exception {
        PageLayout layout = new PageLayout();
        layout.readFrom(new BufferedInput(stream));
        return layout;
    }

    @Test
    public void printAreaFromPaperPercentagesAndStreamAtRecordEnd() throws Exception {
        // 8 x 10 inches (800 x 1000 units at 100 dpi); paper edges 25/10/75/90 percent.
        ByteBuffer b = ByteBuffer.allocate(120).order(ByteOrder.LITTLE_ENDIAN);
        // Type 1 and size 108, then four zero ints. The 25/10/75/90 edges follow, then 32 filler
        // bytes that bring the writer to offset 72.
        b.putInt(1).putInt(108).putInt(0).putInt(0).putInt(0).putInt(0);
        b.putInt(25).putInt(10).putInt(75).putInt(90).put(new byte[32]);
        // The sizes 800, 1000, 100, 100 start at offset 72 and the header ends at byte 108, which
        // leaves 12 unused bytes in the 120-byte buffer.
        b.putInt(800).putInt(1000).putInt(100).putInt(100).putInt(0).putInt(0).putInt(0).putInt(3).putInt(4);
        MemoryStream stream = new MemoryStream(b.array());
        PageLayout layout = read(stream);
        IntRect area = layout.getPrintArea();
        // Left 2 is 25% of 8 and top 1 is 10% of 10.
        assertEquals(2, area.getLeft());
        assertEquals(1, area.getTopEdge());
        assertEquals(7, area.getRight());
        assertEquals(10, area.getBottom());
        // The records start after the 108-byte header record.
        assertEquals(108, stream.getPosition());
    }

    @Test
    public void viewportModesEightTakesExtentsAndOneIgnoresThem() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(108).order(ByteOrder.LITTLE_ENDIAN);
        // position(72) jumps to the offset the sizes held in the first test, leaving every other
        // header field zero.
        b.putInt(1).putInt(108).position(72);
        b.putInt(800).putInt(1000).putInt(100).putInt(100);
        ZoomAnimator zoom = read(new MemoryStream(b.array())).getBounds();
        zoom.modifyWorldTransform(new AffineMatrix(), 4);
        long extent = PackedPoints.packFloats(200f, 100f);
        zoom.setWidth(extent);
        // Before any map mode is set the extent is ignored, so the width stays (1, 1).
        assertEquals(PackedPoints.packFloats(1f, 1f), zoom.snapshot().getWidth());
        zoom.setMapMode(8);
        zoom.setWidth(extent);
        zoom.setHeight(PackedPoints.packFloats(100f, 50f));
        assertEquals(extent, zoom.snapshot().getWidth());
    }
}
