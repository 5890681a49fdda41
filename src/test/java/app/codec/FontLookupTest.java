package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Font lookup: the glyph registry's substitution providers and fallbacks.
 */
public class FontLookupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static GlyphBounds glyph(int code, int id, int advance) {
        return new GlyphBounds(code, id, advance, 0, advance, 0);
    }

    @Test
    public void registryFindsGlyphsThroughSubstitutionsAndFallsBack() {
        ConverterRegistry registry = new ConverterRegistry(true, true);
        GlyphBounds notdef = glyph(65535, 0, 500);
        GlyphBounds space = glyph(32, 3, 250);
        GlyphBounds euro = glyph(0xF080, 7, 556);
        registry.setFallback(notdef);
        registry.register(space);
        registry.register(euro);

        // cp1252 characters of a symbol-encoded font sit at 0xF080..: '€' finds 0xF080.
        assertSame(euro, registry.getGlyphBounds(0x20AC));
        // the Unicode spaces U+2000..U+200A fall back to the plain space.
        assertSame(space, registry.getGlyph(0x2003));
        assertEquals(3, registry.getGlyph(0x2003).getCode());
        // a code nothing maps has no entry, and getGlyph gives the fallback glyph.
        assertNull(registry.get('A'));
        assertSame(notdef, registry.getFallbackBounds('A'));
        assertSame(euro, registry.findMetric(7));
        assertEquals(556, registry.findMetric(7).getWidth());

        // without the built-in providers only the space mapping is left.
        ConverterRegistry plain = new ConverterRegistry(false, true);
        plain.register(euro);
        plain.register(space);
        assertNull(plain.getGlyphBounds(0x20AC));
        assertSame(space, plain.getGlyphBounds(0x2009));
    }

    @Test
    public void nameIndexMapsBothWays() {
        // the code page names of the font code: id to name and back, unknown ones to the defaults.
        StringIndex names = new StringIndex(false);
        names.addName(128, "shift_jis");
        names.addName(77, "macintosh");
        assertEquals("shift_jis", names.getString(128));
        assertEquals(77, names.indexOf("macintosh", -1));
        assertEquals(-1, names.indexOf("koi8-r", -1));
        assertEquals("?", names.getStringOr(5, "?"));
        assertEquals(Integer.MIN_VALUE, names.lookupId(null));
    }

    @Test
    public void systemFontListFindsFontsInTheUsersFontDirectory() throws Exception {
        // off Windows and Android the font directories start with ~/.fonts, searched recursively.
        File fonts = new File(tmp.getRoot(), ".fonts/truetype");
        assertTrue(fonts.mkdirs());
        File font = new File(fonts, "LiberationSans-Regular.ttf");
        try (InputStream in = getClass().getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            Files.copy(in, font.toPath());
        }
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            ArrayList<String> paths = new ArrayList<>();
            for (Object source : new FontLoader().getItems()) {
                paths.add(((EncodedValue) source).getValue());
            }
            assertTrue(paths.toString(), paths.contains(font.getPath()));
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
