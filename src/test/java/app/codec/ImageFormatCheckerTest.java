package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The PDF writer's image check (ImageFormatChecker on ImageCropper): complete JPEG and TIFF files
 * pass as they are, BMP and a JPEG without an APPn segment are written again as JPEG with a warning,
 * and a crop of undecodable data is reported and leaves the data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFormatCheckerTest {
    private final List<String> messages = new ArrayList<>();

    private final ImageFormatChecker checker = new ImageFormatChecker(90, new Reporter() {
        @Override
        public void report(int level, int code, String text) {
            messages.add(text);
        }

        @Override
        public void report(int level, int code, String text, Object arg) {
            messages.add(StringUtils4.format(text, arg));
        }
    });

    private static BufferedImage sample() {
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            image.setRGB(x, 0, 0xFF0000 >> (8 * (x % 3)));
            image.setRGB(x, 1, 0x808080);
        }
        return image;
    }

    private static byte[] write(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    private static BufferedImage read(byte[] data) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(data));
    }

    @Test
    public void completeJpegAndTiffPassUnchanged() throws Exception {
        for (String format : new String[] {"jpeg", "tiff"}) {
            byte[] data = write(sample(), format);
            assertSame(format, data, checker.convertIfNeeded(data));
        }
        assertTrue(messages.toString(), messages.isEmpty());
    }

    @Test
    public void otherOrDamagedImagesAreReencoded() throws Exception {
        byte[] bmp = checker.convertIfNeeded(write(sample(), "bmp"));
        assertEquals(5, ImageFormatUtils.detectFormatCode(bmp));
        assertEquals(4, read(bmp).getWidth());
        assertEquals("bmp images are not supported, image converted to JPEG", messages.get(0));

        // a JPEG whose first segment is its frame, without an APPn segment, is written again
        byte[] jpeg = write(sample(), "jpeg");
        int app0 = ((jpeg[4] & 0xFF) << 8) | (jpeg[5] & 0xFF);
        byte[] bare = new byte[jpeg.length - 2 - app0];
        bare[0] = (byte) 0xFF;
        bare[1] = (byte) 0xD8;
        System.arraycopy(jpeg, 4 + app0, bare, 2, bare.length - 2);
        byte[] rewritten = checker.convertIfNeeded(bare);
        assertTrue(rewritten != bare);
        assertSame(rewritten, checker.convertIfNeeded(rewritten));
        assertEquals(4, read(rewritten).getWidth());
    }

    @Test
    public void undecodableCropIsReportedAndKeepsTheData() throws Exception {
        byte[] png = write(sample(), "png");
        assertSame(png, checker.cropBytes(png, null));
        assertSame(png, checker.cropBytes(png, new BoundingBox(0, 0, 0, 0)));
        byte[] junk = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        assertSame(junk, checker.cropBytes(junk, new BoundingBox(0.25, 0, 0, 0)));
        assertTrue(messages.toString(), messages.get(0).startsWith("Image cannot be cropped because"));
    }
}
