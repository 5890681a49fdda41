/*
 * Reads the bundled LiberationSans into a FontDescriptor through TrueTypeSubsetter2 and checks its
 * names, units per em, glyph metrics and text scaling. It then writes the font back, once as a
 * subset and once whole, and reparses each output with fontbox to count glyphs. A second test
 * points user.home at a temporary folder with the font in .fonts, so SystemFontSource finds it by
 * name. It also checks that FontAliases puts it in for Arial, with the substitution shown by
 * isAvailable.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The font hub: a TrueType font read into a FontDescriptor, its metrics, its writers, and the
 * system font lookup (add to src/test once FontDescriptor compiles).
 */
public class FontHubTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads fresh bytes of the test font from PDFBox's class path resources on every call.
     */
    private static byte[] liberationSans() throws Exception {
        try (InputStream in = FontHubTest.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void readsMetricsAndWritesWholeFontAndSubset() throws Exception {
        FontDescriptor font = new TrueTypeSubsetter2().readFontBytes(liberationSans(), null);
        assertEquals("Liberation Sans", font.getFamilyName());
        assertEquals("LiberationSans", font.getPostScriptName());
        // 2048 font units per em; every width below is in these units.
        assertEquals(2048, font.getScale());
        // getCode gives 36, the glyph id of 'A'; 1366 is its advance in font units.
        assertEquals(36, font.getMetrics().getGlyph('A').getCode());
        assertEquals(1366, font.getMetrics().getGlyph('A').getWidth());
        // U+4E00 is a CJK ideograph, which this Latin font has no glyph for.
        assertFalse(font.hasGlyph(0x4E00));
        // 'A' at 12 pt: 1366 * 12 / 2048
        assertEquals(8.004f, font.scaleValue(1366, 12f), 0.001f);

        // false asks for a writer that holds only the glyphs added to it.
        PdfSerializer subset = font.createRenderer(false);
        // Repeated letters count once: H, e, l and o are four distinct characters, and the five
        // glyphs expected below include one glyph beyond them.
        subset.addAll("Hello");
        MemoryStream out = new MemoryStream();
        subset.save(out);
        TrueTypeFont parsed = new TTFParser().parse(new RandomAccessReadBuffer(out.toByteArray()));
        assertEquals(5, parsed.getNumberOfGlyphs());

        MemoryStream whole = new MemoryStream();
        // true writes the whole font program, so all 2620 glyphs of the source come back.
        font.createRenderer(true).save(whole);
        assertEquals(2620, new TTFParser().parse(new RandomAccessReadBuffer(whole.toByteArray())).getNumberOfGlyphs());
    }

    @Test
    public void systemFontsAreFoundByNameAndStyleAndThroughAliases() throws Exception {
        File fonts = new File(tmp.getRoot(), ".fonts");
        assertTrue(fonts.mkdirs());
        Files.write(new File(fonts, "LiberationSans-Regular.ttf").toPath(), liberationSans());
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            SystemFontSource source = new SystemFontSource();
            // Style 0 with the family name exactly as the installed file reports it.
            FontDescriptor found = source.lookup("Liberation Sans", 0);
            assertNotNull(found);
            // The font was found on disk, so it is marked available.
            assertTrue(found.isAvailable());
            // Arial has no file here; the alias table offers Liberation Sans, marked as substituted.
            FontDescriptor arial = new FontAliases().findFont("Arial", 0, source);
            assertEquals("Liberation Sans", arial.getFamilyName());
            // isAvailable is false on a descriptor that stands in for another family.
            assertFalse(arial.isAvailable());
        } finally {
            // Restores the real home so later tests see the normal font directories.
            System.setProperty("user.home", home);
        }
    }
}
