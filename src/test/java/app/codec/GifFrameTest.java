/*
 * Decodes a hand-made GIF with BitmapImage to check that a frame smaller than the logical screen
 * is placed at its offset. The image takes the screen's 4 x 3 size, and every pixel outside the 2
 * x 2 frame stays 0, which is fully transparent.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A GIF whose frame covers only part of its logical screen, decoded by BitmapImage (GifDecoder):
 * the image has the screen's size, the frame sits at its offset and the rest is transparent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFrameTest {

    @Test
    public void frameSitsAtItsOffsetOnTheScreen() throws Exception {
        // The 4 x 3 logical screen; flag 0x80 means a global table of two colours, with background
        // index 0 and aspect 0.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 4, 0, 3, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF, // global colours: red, blue
            0x2C, 1, 0, 1, 0, 2, 0, 2, 0, 0, // a 2x2 frame at (1, 1)
            // LZW, code size 2: clear, 0, 1, 1 in 3 bits, then 0 and end in 4 bits
            2, 3, 0x44, 0x02, 0x05, 0,
            0x3B};
        BitmapImage image = new BitmapImage(gif);
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        // The decoded indices 0, 1, 1, 0 fill the frame row by row: red, blue, then blue, red.
        assertEquals(0xFFFF0000, image.getPixel(1, 1));
        assertEquals(0xFF0000FF, image.getPixel(2, 1));
        assertEquals(0xFF0000FF, image.getPixel(1, 2));
        assertEquals(0xFFFF0000, image.getPixel(2, 2));
        assertEquals(0, image.getPixel(0, 0));
        assertEquals(0, image.getPixel(3, 2));
    }
}
