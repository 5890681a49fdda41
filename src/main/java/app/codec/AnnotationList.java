/*
 * Keeps annotation reference strings in list order and writes them as one bracketed array string.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The indirect references of a page's annotations, written as the page's /Annots array.
 */
final class AnnotationList extends ArrayList<String> {

    /** Writes "[r1 r2 ... ]", each reference followed by a space. */
    final void writeTo(PdfWriter writer) throws Exception {
        // For references "a" and "b" this writes "[a b ]"; an empty list writes "[]".
        StringBuilder builder = new StringBuilder("[");
        for (String reference : this) {
            builder.append(reference).append(' ');
        }
        builder.append(']');
        writer.writeString(builder.toString());
    }
}
