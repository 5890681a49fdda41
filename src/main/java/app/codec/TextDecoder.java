/*
 * Adapts a HashProvider to CodePageDecoder: a code point's byte length is the size of its encoded
 * string, and strict and lossy decoding both call the provider's getString, so they behave the
 * same.
 */
package app.codec;

final class TextDecoder extends CodePageDecoder {
    private HashProvider stringCodec;

    public TextDecoder(HashProvider textEncoding) {
        stringCodec = textEncoding;
    }

    @Override // app.codec.CodePageDecoder
    public final int maxByteLength(int codePoint) {
        return stringCodec.getBytesFromString(CodePoints.codePointToString(codePoint)).length;
    }

    @Override // app.codec.CodePageDecoder
    public final String decodeStrict(byte[] bArr) {
        return stringCodec.getString(bArr);
    }

    @Override // app.codec.CodePageDecoder
    public final String decodeLossy(byte[] bArr) {
        return decodeStrict(bArr);
    }
}
