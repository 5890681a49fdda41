package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Images on a PDF page: the writer decodes them through Android's bitmaps, so this runs on
 * Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfImageTest {

    @Test
    public void pngImageIsPlacedAsAnImageXObject() throws Exception {
        BufferedImage source = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            source.setRGB(x, 0, 0x00FF00);
            source.setRGB(x, 1, 0x0000FF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);
        ResourceNode image = new ResourceNode(PointPacking.packFloats(100f, 20f), PackedPoints.packFloats(80f, 40f), png.toByteArray());
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), image);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDXObject xobject = resources.getXObject(resources.getXObjectNames().iterator().next());
            PDImageXObject written = (PDImageXObject) xobject;
            assertEquals(4, written.getWidth());
            assertEquals(2, written.getHeight());
            assertEquals(0xFF00FF00, written.getImage().getRGB(1, 0));
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // the image fills x 100..180, y 20..60: green above, blue below, unflipped.
            assertEquals(0xFF00FF00, page.getRGB(140, 30));
            assertEquals(0xFF0000FF, page.getRGB(140, 50));
            assertEquals(0xFFFFFFFF, page.getRGB(50, 50));
        }
    }

}
