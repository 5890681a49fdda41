/*
 * Builds an antialiased Android Paint for a Font. It decodes the font's style bits into a typeface
 * style and paint text flags, then applies them over a typeface loaded through the given loader,
 * with fallbacks.
 */
package app.codec;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontPaints {
    /**
     * Tries three sources in order: the loader, which may throw or return null; the font's file
     * path; and finally a typeface looked up by font name with style 0.
     */
    private static Typeface createTypeface(Font font,TypefaceLoader loader){
        Typeface t = null;
        try{
            t = loader.loadTypeface(font);
        }
        catch(Exception err){
            // fall back to the font file below
        }
        if(t == null){
            t = Typeface.createFromFile(font.getFont().getPath());
        }
        if(t == null) {
            t = Typeface.create(font.getFontName(), 0);
        }
        return t;
    }

    public static Paint createPaint(Font font,TypefaceLoader loader){
        int fontStyle = font.getStyle();
        if(font.supportsVertical()){
            // Vertical fonts flip the italic bit (value 2), so style 3 (bold and italic) becomes 1
            // (bold only), and style 1 becomes 3.
            fontStyle = fontStyle ^ 2;
        }
        boolean bold = (fontStyle & 1) != 0;
        boolean italic = (fontStyle & 2) != 0;
        boolean underlined = (fontStyle & 4) != 0;
        boolean strikeThrough = (fontStyle & 8) != 0;
        int typefaceStyle = bold ? Typeface.BOLD : Typeface.NORMAL;
        if (italic) {
            typefaceStyle = typefaceStyle | Typeface.ITALIC;
        }
        if ((fontStyle & 0) != 0) {
            typefaceStyle = typefaceStyle | Typeface.NORMAL;
        }
        int styleFlags = 0;
        if (underlined) {
            styleFlags = styleFlags | Paint.UNDERLINE_TEXT_FLAG;
        }
        if (strikeThrough) {
            styleFlags = styleFlags | Paint.STRIKE_THRU_TEXT_FLAG;
        }

        float textSize =font.getSize();
        Paint paint = new Paint();
        paint.setFakeBoldText(font.isAlternateMetrics());
        paint.setTextSize(textSize);
        // setFlags replaces every flag on the paint, so antialiasing has to be switched on after
        // this call, as it is below.
        paint.setFlags(styleFlags);
        // The derived bold and italic style is applied on top of whichever typeface createTypeface
        // returned.
        paint.setTypeface(Typeface.create(createTypeface(font,loader), typefaceStyle));
        paint.setAntiAlias(true);
        return  paint;
    }
}
