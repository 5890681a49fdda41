package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Choosing a substitute font for a requested one by PANOSE family, Unicode ranges and code pages. */
public class FontMatchTest {
    private static final byte[] SANS = {2, 11, 6, 4, 2, 2, 2, 2, 2, 4};

    private static ParamSet font(String label, int ranges, int codePages) {
        return new ParamSet(null, label, label, null, null, 400, false, false, 0, null, new FontFamily(SANS),
                new UnicodeRangeSet(ranges, 0, 0, 0), new Uid(codePages, 0));
    }

    @Test
    public void picksTheFontSharingMostRangesAndTheCharsetsCodePage() {
        ParamSet[] fonts = {font("Latin", 1, 1), font("Hebrew", 1 | 0x800, 1 | 32)};
        StyleKey latin = new StyleKey(new FontFamily(SANS), new UnicodeRangeSet(1, 0, 0, 0), new Uid(1, 0), 2, 0, -1);
        assertEquals("Latin", new ClosestMatchSelector().build(latin, fonts));
        // Charset 177 (byte -79) adds the Hebrew code page bit to the requested ones.
        StyleKey hebrew = new StyleKey(new FontFamily(SANS), new UnicodeRangeSet(1, 0, 0, 0), new Uid(1, 0), 2, 0, 177);
        assertEquals("Hebrew", new ClosestMatchSelector().build(hebrew, fonts));
    }

    @Test
    public void anUnknownFamilyFallsBackByCodePageAndClass() {
        byte[] none = new byte[10];
        assertEquals("Symbol", new FontNameResolver().build(
                new StyleKey(new FontFamily(none), UnicodeRangeSet.EMPTY, new Uid(0x80000000, 0), 0, 0, 0), null));
        assertEquals("Times New Roman", new FontNameResolver().build(
                new StyleKey(new FontFamily(none), UnicodeRangeSet.EMPTY, new Uid(1, 0), 1, 0, 0), null));
        assertEquals("MS Gothic", new FontNameResolver().build(
                new StyleKey(new FontFamily(none), UnicodeRangeSet.EMPTY, new Uid(4, 0), 2, 1, 0), null));
    }
}
