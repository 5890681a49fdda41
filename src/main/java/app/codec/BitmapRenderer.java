package app.codec;

/**
 * Draws the bitmap of a template's image placeholder into its record (the host supplies it).
 */
interface BitmapRenderer {
    void render(BitmapRecord record) throws Exception;
}
