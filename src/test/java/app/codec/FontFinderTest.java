/*
 * Points user.home at a temporary folder whose .fonts directory holds one copy of LiberationSans,
 * so FontFinder sees that font installed, then checks lookups by name, by alias and for names
 * nothing knows. findResource answers null when no source matches, while openResource still hands
 * back some font. The home property is process-wide, so the finally block restores it even when an
 * assertion fails.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Finding fonts through the font provider the writers are given ({@link FontFinder}): by name,
 * through an alias, and the fallback for names no source knows.
 */
public class FontFinderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fontsAreFoundByNameOrAliasAndUnknownNamesFallBack() throws Exception {
        File fonts = new File(tmp.getRoot(), ".fonts");
        fonts.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            // The font comes from PDFBox's resources on the test class path.
            Files.write(new File(fonts, "LiberationSans-Regular.ttf").toPath(), in.readAllBytes());
        }
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            // Created only after user.home is switched, so any font directory it reads is the
            // temporary one.
            FontFinder finder = new FontFinder();
            // The lower-case request still matches the family "Liberation Sans", so names are
            // matched without regard to case.
            assertEquals("Liberation Sans", finder.findResource("liberation sans", 0).getFamilyName());
            // Arial Cyr has no file here: its aliases give Liberation Sans
            assertEquals("Liberation Sans", finder.openResource("Arial Cyr", 1).getFamilyName());
            // Unknown and empty names give null here rather than a fallback font.
            assertNull(finder.findResource("No Such Family", 0));
            assertNull(finder.findResource("", 0));
            // an unknown name still opens a font: the default family's or the first installed one
            assertNotNull(finder.openResource("No Such Family", 0));
        } finally {
            // Restores the real home so later tests see the normal font directories.
            System.setProperty("user.home", home);
        }
    }
}
