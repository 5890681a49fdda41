package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Brush base under its paints: kind, transparency, copies and colour transforms. */
public class BrushTest {

    private static final StreamTransform TO_GRAY = new StreamTransform() {
        @Override
        public RgbColor transformNode(RgbColor node) {
            int gray = Math.round(node.luminance() * 255);
            return new RgbColor(node.alpha(), gray, gray, gray);
        }

        @Override
        public byte[] transformBytes(byte[] data) {
            return data;
        }
    };

    @Test
    public void copiesAreIndependentAndTransformsRewriteColours() throws Exception {
        ColorSource red = new ColorSource(RgbColor.rgb(255, 0, 0));
        Brush copy = red.copy();
        assertNotSame(red, copy);
        assertEquals(0, copy.getKind());

        copy.transform(TO_GRAY);
        assertEquals(RgbColor.rgb(77, 77, 77), ((ColorSource) copy).getValue());
        assertEquals(RgbColor.rgb(255, 0, 0), red.getValue());

        Brush pair = new BoundedPair(1, RgbColor.BLACK, RgbColor.WHITE);
        assertEquals(1, pair.getType());
        assertFalse(pair.isEmpty());
        assertTrue(new ColorSource(new RgbColor(0x00FFFFFF)).isEmpty());
    }
}
