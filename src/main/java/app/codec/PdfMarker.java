/*
 * Declares no members; implementing it only tags a type.
 */
package app.codec;

public interface PdfMarker {
}
