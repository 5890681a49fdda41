/*
 * Wraps an Android Canvas drawn onto an image's bitmap and lazily scales it to the image's DPI
 * when getCanvas is called; the fill and draw-filter helpers draw on that same canvas. Static
 * helpers check whether a Paint can show a string and draw a text node: for symbol fonts, the
 * string is first remapped through per-font code point tables. Some Times New Roman text is drawn
 * one code point at a time, and other text is drawn with compensation for extreme canvas scales.
 * The tables are static and filled once in the class initializer, so all instances share them.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;

import java.util.Iterator;

public final class SymbolCanvas {

    /**
     * Becomes null after release; every method except getCanvas dereferences it without a check.
     */
    private Canvas canvas;
    /**
     * Set only by the public constructor and read by getCanvas for the DPI it scales to.
     */
    private BitmapImage source;

    /**
     * The private constructor wraps the image's bitmap in a new Canvas; the image is kept
     * afterwards so getCanvas can read its DPI.
     */
    public SymbolCanvas(BitmapImage image) {
        this(image.getBitmap());
        this.source = image;
    }

    /**
     * Null or empty text counts as displayable. Any code point that is not a space or NUL and
     * lacks a glyph makes the text undisplayable: on API 23 and later Paint.hasGlyph decides for
     * each code point, earlier a zero measured width.
     */
    public static boolean canDisplay(Paint font, String text) {
        if (StringUtils4.isNullOrEmpty(text)) {
            return true;
        }
        // Iterating by code point checks a surrogate pair as one character rather than as two
        // halves.
        Iterator<Integer> i = new CodePointIterator(text).iterator();
        while (i.hasNext()) {
            int ch = i.next();
            // Spaces and NUL are skipped because they are not expected to have a visible glyph.
            if (!Character.isSpaceChar(ch) && ch != 0) {
                String s = CodePoints.codePointToString(ch);
                // hasGlyph is asked per code point: for a longer string it is true only when the
                // whole string renders as one glyph.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? !font.hasGlyph(s) : font.measureText(s) <= 0) {
                    return false;
                }

            }

        }

        return true;
    }

    private static OperatorTable wingdingsMap = new OperatorTable();
    private static OperatorTable wingdings2Map = new OperatorTable();
    private static OperatorTable wingdings3Map = new OperatorTable();
    private static OperatorTable webdingsMap = new OperatorTable();
    private static OperatorTable symbolMap = new OperatorTable();

    // Private-use symbol font code points mapped to their Unicode equivalents
    static {
        wingdingsMap.put(61474, 9986);
        wingdingsMap.put(61521, 9992);
        wingdingsMap.put(61526, 10014);
        wingdingsMap.put(61615, 10041);
        wingdingsMap.put(61480, 9742);
        wingdingsMap.put(61484, 9993);
        wingdingsMap.put(61607, 9642);
        wingdingsMap.put(61664, 10132);
        wingdingsMap.put(61623, 9991);
        wingdingsMap.put(61545, 9811);
        wingdingsMap.put(61552, 9633);
        wingdingsMap.put(61555, 9642);
        wingdingsMap.put(61557, 9670);
        wingdingsMap.put(61549, 10061);
        wingdingsMap.put(61472, 32);
        wingdings2Map.put(61479, 9742);
        wingdings3Map.put(61474, 8594);
        wingdings3Map.put(61496, 8629);
        webdingsMap.put(61595, 9993);
        webdingsMap.put(61640, 9990);
        symbolMap.put(61623, 8226);
    }

    /**
     * Builds a new string, passing each code point through map; characters with no table entry are
     * copied unchanged.
     */
    private static String remapSymbols(String text, OperatorTable map) {
        StringBuilder sb = new StringBuilder();
        char[] chars = text.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            int ch = Character.codePointAt(chars, i);
            if (!Character.isValidCodePoint(ch)) {
                sb.append(chars[i]);
                continue;
            }
            if (!OperatorTable.isMissing(ch)) {
                int mapped = map.get(ch);
                // A lookup result that isMissing flags leaves the original code point in place.
                if (!OperatorTable.isMissing(mapped)) {
                    ch = mapped;
                }
            }
            char[] ca = Character.toChars(ch);
            sb.append(ca);
        }
        return sb.toString();
    }

    private static final TypefaceLoader fallbackMap = new TypefaceLoader();

    public static void drawSymbolText(Canvas c, Paint font, TextNode text, float x, float y) {
        String string = text.getReorderedText();
        if (PdfUtils.hasText(string)) {
            String fontName = text.getFont().getFontName();
            // Matching is exact and case-sensitive on the font name; any other font keeps its text
            // unremapped.
            if ("Wingdings".equals(fontName)) {
                string = remapSymbols(string, wingdingsMap);
            } else if ("Wingdings 2".equals(fontName)) {
                string = remapSymbols(string, wingdings2Map);
            } else if ("Wingdings 3".equals(fontName)) {
                string = remapSymbols(string, wingdings3Map);
            } else if ("Webdings".equals(fontName)) {
                string = remapSymbols(string, webdingsMap);
            } else if ("Symbol".equals(fontName)) {
                string = remapSymbols(string, symbolMap);
            }

            // The Times New Roman test reads the reordered text again, not the remapped string.
            String fontName2 = text.getFont().getFontName();
            String s = text.getReorderedText();
            boolean isTimesNr = fontName2.startsWith("Times New Roman");
            int idx;
            // Only the first 'W' is tested and it must have a following lowercase letter: "Wa"
            // gives index 0, which is at most length minus 2 (0), and 'a' is lowercase, so the
            // result is true; "aW" fails because index 1 exceeds 0.
            boolean isTimesSpecial = isTimesNr && !StringUtils4.isNullOrEmpty(s) && (idx = s.indexOf('W')) >= 0 && idx <= (s.length() - 2) && Character.isLowerCase(s.charAt(idx + 1));

            // Each code point is drawn separately, and x advances by the font's own character
            // width rather than the Paint's measurement.
            if (isTimesSpecial) {
                String value = text.getReorderedText();
                if (!StringUtils4.isNullOrEmpty(value)) {
                    for (int codepoint : new CodePointIterator(value)) {
                        char[] chars = Character.toChars(codepoint);
                        c.drawText(chars, 0, chars.length, x, y, font);
                        x += text.getFont().getCharWidth(codepoint);
                    }
                }
            } else {
                // Below API 14 the text is always drawn directly.
                boolean usesWorkOrbd = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
                if (!usesWorkOrbd) {
                    MatrixWrapper mat = new MatrixWrapper(c.getMatrix());
                    float sx = Math.abs(mat.getScaleX());
                    float sy = Math.abs(mat.getScaleY());
                    // Drawing is direct when either absolute scale is zero, at most 0.00001, or
                    // within (0.1, 3]; compensation runs only when both axes fall outside these,
                    // for example sx = sy = 5 or sx = sy = 0.05.
                    usesWorkOrbd =
                            Float.compare(sx, 0) == 0 ||
                                    Float.compare(sy, 0) == 0 ||
                                    (sx > 0.1f && sx <= 3) ||
                                    (sy > 0.1f && sy <= 3) ||
                                    sx <= 0.00001 ||
                                    sy <= 0.00001;

                }

                if (usesWorkOrbd) {
                    c.drawText(string, x, y, font);
                } else {
                    MatrixWrapper mat = new MatrixWrapper(c.getMatrix());
                    float sx = mat.getScaleX();
                    float sy = mat.getScaleY();
                    // For sx = sy = 5 with a 12-unit font, rscale is 0.2, the text size becomes 60
                    // and the coordinates are multiplied by 5, so the glyphs land at the original
                    // x, y but are rendered at device size.
                    float scale = Math.max(sx, sy);
                    // Guards the division that computes rscale.
                    if (Float.compare(scale, 0) == 0) {
                        scale = 1;
                    }

                    float rscale = 1 / Math.abs(scale);
                    // save and restore keep the compensating scale from affecting later drawing on
                    // the caller's canvas.
                    c.save();
                    c.scale(rscale, rscale);
                    // A copy is resized so that the caller's Paint keeps its text size.
                    Paint unscaledPaint = new Paint(font);
                    unscaledPaint.setTextSize(Math.abs(font.getTextSize() * scale));
                    float mx = x * scale;
                    float my = y * scale;
                    if (sx < 0) {
                        mx = -mx;
                    }

                    if (sy < 0) {
                        my = -my;
                    }

                    c.drawText(string, mx, my, unscaledPaint);
                    c.restore();
                }

            }
        }
    }

    private SymbolCanvas(Bitmap bitmap) {
        this.canvas = new Canvas(bitmap);
    }

    public static void noOp() {
    }

    /**
     * The starting value of 96 matches the divisor in getCanvas, so an image at 96 DPI causes no
     * scaling.
     */
    private float xDpi = 96;
    private float yDpi = 96;

    /**
     * Returns null after release. Canvas.scale multiplies the current matrix, so each DPI change
     * stacks on the earlier scaling: an image at 192 DPI on both axes scales by 2 once, and repeat
     * calls with unchanged DPI add nothing.
     */
    public final Canvas getCanvas() {
        if (canvas == null) {
            return canvas;
        }

        if (source != null) {
            float xdd = source.getDpiY();
            float ydd = source.getDpiX();
            if (xdd != xDpi || ydd != yDpi) {
                xDpi = xdd;
                yDpi = ydd;
                canvas.scale(ydd / 96, xdd / 96);
            }
        }

        return canvas;
    }

    /**
     * Flags are cleared with 0 and ANTI_ALIAS_FLAG is set, so every Paint drawn through this
     * canvas is antialiased; this replaces any earlier draw filter.
     */
    public final void enableAntiAlias() {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
    }

    public final void enableAntiAliasAgain() {
        enableAntiAlias();
    }

    /**
     * Like enableAntiAlias, but bitmap filtering is also forced on.
     */
    public final void enableSmoothing() {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Only the reference is dropped; the bitmap still belongs to the image.
     */
    public final void release() {
        if (canvas != null) {
            canvas = null;
        }
    }

    public final void scale(float scale) {
        canvas.scale(scale, scale);
    }

    /**
     * The rectangle starts at the origin of the current canvas coordinates, so any DPI scale
     * already applied by getCanvas enlarges it; a new Paint is built on each call.
     */
    public final void fillRect(RgbColor color, float width, float height) {
        int c = color.toAndroidColor();
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(c);
        canvas.drawRect(new RectF(0, 0, width, height), p);
    }

}
