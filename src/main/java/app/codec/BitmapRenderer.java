/*
 * A callback that fills a record's bitmap; fromArray builds one by adapting the first Consumer it
 * finds in an object array.
 */
package app.codec;

import java.util.function.Consumer;

/**
 * Draws the bitmap of a template's image placeholder into its record (the host supplies it).
 */
interface BitmapRenderer {
    void render(BitmapRecord record) throws Exception;

    /**
     * Stand-in for the host's hand-over of its drawer (its array layout is not in the first commit):
     * the first Consumer in src gets each record's live values (slot 14 the label) and puts the
     * Bitmap in slot 15, where takeBitmap reads it. Null when src holds none.
     */
    static BitmapRenderer fromArray(Object[] src) {
        // A null array, or an array holding no Consumer, ends the loop and yields null.
        for (int i = 0; src != null && i < src.length; i++) {
            if (src[i] instanceof Consumer) {
                // The cast is unchecked; the Consumer is handed only the record's value array.
                final Consumer<Object[]> drawer = (Consumer<Object[]>) src[i];
                return record -> drawer.accept(record.getValues());
            }
        }
        return null;
    }
}
