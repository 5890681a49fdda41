/*
 * Defines decoders from bytes to strings and picks one per code page: value 2 gets SymbolEncoding,
 * and any other value is resolved through CodePageMapper with 1252 as second argument and wrapped
 * in a TextDecoder.
 */
package app.codec;

abstract class CodePageDecoder {

	public abstract int maxByteLength(int charCount);

	public static CodePageDecoder of(final int codePage) {
		if (codePage == 2) {
			return new SymbolEncoding();
		} else {
			int windowsCodePage = CodePageMapper.resolve(codePage, 1252);
			return new TextDecoder(HashProvider.getCodePage(windowsCodePage));
		}
	}

	public abstract String decodeStrict(final byte[] bytes);

	public abstract String decodeLossy(final byte[] bytes);
}
