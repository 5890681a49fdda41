/*
 * Contract that builds a Visitor from an encoder, a text style, an accessor and a renderer.
 */
package app.codec;

interface SignatureFactory {
    Visitor parse(CffEncoder encoder, TextStyle style, ObjectAccessor accessor, BitmapRenderer context) throws Exception;
}
