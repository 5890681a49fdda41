/*
 * Lays out EMF records as 32-bit little-endian ints, renders them with BitmapImage and saves the
 * result through saveInFormat. That PNG and a line of text are placed on a 300 x 200 page, which
 * apply sends to PdfPageWriter2 before finish completes the PDF. Fonts come from FontFinder
 * through an inline PictOptions. Both outputs are written to disk, and PDFBox loads the PDF again
 * to count its pages.
 */
package app.codec;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's library example (not a test: surefire's default run leaves it out). It builds a small
 * EMF in memory (a red rectangle and a blue ellipse), turns it into a PNG through BitmapImage, places
 * that picture and a caption in an installed font on a PDF page through PdfPageWriter2, writes both
 * under target/example/ and prints their figures. Robolectric, as the library draws with android.graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // Every entry is one 32-bit field. The header is 27 ints (108 bytes), and the records add
        // 9, 6, 9, 6 and 5 ints, making 62 ints: the 248 bytes and 8 records the header states.
        int[] records = {
                1, 108, 0, 0, 199, 99, 0, 0, 19900, 9900,        // EMR_HEADER: bounds in pixels, frame in 0.01 mm,
                0x464D4520, 0x10000, 248, 8, 3, 0, 0, 0,         // " EMF", version, bytes, records, handles,
                100, 100, 100, 100, 0, 0, 0, 100000, 100000,     // 100 pixels on 100 mm
                39, 24, 1, 0, 0x003030E0, 0, 37, 12, 1,          // a solid red brush (COLORREF 0x00BBGGRR), selected
                43, 24, 10, 10, 110, 90,                         // EMR_RECTANGLE
                39, 24, 2, 0, 0x00D06020, 0, 37, 12, 2,          // a solid blue brush, selected
                42, 24, 90, 20, 190, 80,                         // EMR_ELLIPSE
                14, 20, 0, 16, 20};                              // EMR_EOF
        // The byte order is set before asIntBuffer because the view takes the buffer's order when
        // it is created, so each int then lands low byte first.
        ByteBuffer emf = ByteBuffer.allocate(records.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        emf.asIntBuffer().put(records);
        BitmapImage picture = new BitmapImage(emf.array());
        MemoryStream png = new MemoryStream();
        picture.saveInFormat(png, 6);
        // createLabel builds a Font over the descriptor that openResource finds; the other methods
        // pass straight to the FontFinder instance.
        PictOptions fonts = new PictOptions() {                  // the installed fonts, as FontFinder finds them
            public Font createLabel(String name, float size, int style) throws Exception {
                return new Font(size, style, openResource(name, style));
            }
            public FontFallback getCatalog() {
                return FontFinder.getInstance().getCatalog();
            }
            public FontDescriptor openResource(String name, int style) throws Exception {
                return FontFinder.getInstance().openResource(name, style);
            }
            public FontDescriptor findResource(String name, int style) {
                return FontFinder.getInstance().findResource(name, style);
            }
        };
        MemoryStream pdf = new MemoryStream();
        PdfPageWriter2 writer = new PdfPageWriter2(pdf, new PdfWriterOptions(fonts));
        PageDimension page = new PageDimension(300f, 200f);
        // The picture node takes its bytes from png, which is why saveInFormat runs first.
        page.appendAll(new ShapeNode[] {
                new ResourceNode(PointPacking.packFloats(50f, 30f), PackedPoints.packFloats(200f, 100f), png.toArray()),
                new TextNode(fonts.createLabel("DejaVu Sans", 14f, 0), new ColorSource(RgbColor.BLACK),
                        PointPacking.packFloats(50f, 160f), "An EMF turned into a PNG")});
        // The page is applied and the writer finished before the PDF bytes are read.
        page.apply(writer);
        writer.finish();
        File out = new File("target/example");
        out.mkdirs();
        Files.write(new File(out, "picture.png").toPath(), png.toArray());
        Files.write(new File(out, "page.pdf").toPath(), pdf.toArray());
        // try-with-resources closes the PDFBox document once the page count has been read.
        try (PDDocument doc = Loader.loadPDF(pdf.toArray())) {
            System.out.printf("picture.png: %d bytes, %d x %d pixels, pixel (50, 50) #%08X%npage.pdf: %d bytes, %d page(s)%n",
                    png.getLength(), picture.getWidth(), picture.getHeight(), picture.getPixel(50, 50),
                    pdf.getLength(), doc.getNumberOfPages());
        }
    }
}
