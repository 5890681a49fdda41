/*
 * Turns 8-byte one-bit patterns into brushes with MatrixBuilder.encodeBits. Mixed bits come back
 * as an image tile, which ImageIO decodes for pixel checks, and patterns whose 64 bits all agree
 * come back as a plain ColorSource.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 8x8 one-bit patterns made into brushes (MatrixBuilder, for the picture readers' pen and fill
 * patterns): a PNG tile with the first bit leftmost, or one colour when every pixel is the same.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternBrushTest {

    @Test
    public void patternBecomesATileOrOneColour() throws Exception {
        // Row 0 is 0x81, bits 7 and 0, so pixels 0 and 7 are blue and pixel 1 is red. Rows 1 to 6
        // are clear (red) and row 7 is all set (blue).
        byte[] stripes = {(byte) 0x81, 0, 0, 0, 0, 0, 0, (byte) 0xFF};
        Brush tile = MatrixBuilder.encodeBits(stripes, RgbColor.RED, RgbColor.BLUE);
        // Type 2 is the tile case, whose encoded bytes the cast to CompressedImage exposes.
        assertEquals(2, tile.getType());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(((CompressedImage) tile).getData()));
        assertEquals(8, image.getWidth());
        assertEquals(0xFF0000FF, image.getRGB(0, 0));
        assertEquals(0xFFFF0000, image.getRGB(1, 0));
        assertEquals(0xFF0000FF, image.getRGB(7, 0));
        assertEquals(0xFFFF0000, image.getRGB(3, 4));
        assertEquals(0xFF0000FF, image.getRGB(3, 7));

        // set bits take the second colour, clear bits the first
        Brush set = MatrixBuilder.encodeBits(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1}, RgbColor.RED, RgbColor.BLUE);
        // All bits set collapse to a single ColorSource, so no image is built.
        assertEquals(RgbColor.BLUE.getRgb(), ((ColorSource) set).getValue().getRgb());
        Brush clear = MatrixBuilder.encodeBits(new byte[8], RgbColor.RED, RgbColor.BLUE);
        assertEquals(RgbColor.RED.getRgb(), ((ColorSource) clear).getValue().getRgb());
    }
}
