/*
 * Holds five values passed to the constructor in package-visible mutable fields; nothing here
 * reads, checks or derives them.
 */
package app.codec;

final class GlyphEntry2
{
    int era;
    long startTicks;
    int yearOffset;
    int minEraYear;
    int maxEraYear;
    
    GlyphEntry2(final int era, final long startTicks, final int yearOffset, final int minEraYear, final int maxEraYear) {
        this.era = era;
        this.startTicks = startTicks;
        this.yearOffset = yearOffset;
        this.minEraYear = minEraYear;
        this.maxEraYear = maxEraYear;
    }
}
