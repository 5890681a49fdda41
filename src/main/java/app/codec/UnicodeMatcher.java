/*
 * Checks text against a FontDescriptor code point by code point. matchesAny returns true at the
 * first code point that matchesCodePoint accepts, and false if none does or the text is empty.
 */
package app.codec;

import java.util.Iterator;

//是否匹配
public final class UnicodeMatcher {

    public static boolean matchesAny( String text, FontDescriptor descriptor )
            throws Exception {
        Iterator codePoints = new CodePointIterator( text ).iterator();
        while( codePoints.hasNext() )
            if( matchesCodePoint( (Integer) codePoints.next(), descriptor ))
                return true;

        return false;
    }
    public static boolean test(int codePoint, FontDescriptor descriptor) {
        // Only asks hasGlyph, unlike matchesCodePoint, which compares glyph bounds.
        return    descriptor.hasGlyph(codePoint) ;
    }
    public static boolean matchesCodePoint(int codePoint, FontDescriptor descriptor)
            throws Exception {
        // A null descriptor never matches.
        if(descriptor==null){
            return false;
        }
        else {
            // A code point with no glyph bounds counts as a match. Otherwise it matches only when
            // its bottom edge equals the descriptor's default bottom edge.
            GlyphBounds boundingBox = descriptor.getMetrics().getGlyphBounds(codePoint);
            if(boundingBox==null){
                return true;
            }
            else {
                return boundingBox.getYMin() ==
                        descriptor.getMetrics().getDefaultBounds().getYMin();
            }


        }


    }
}
