/*
 * Decodes single-byte symbol text. Strict decoding maps each byte into U+F000..U+F0FF so every
 * byte value stays distinct. Lossy decoding uses code page 1252.
 */
package app.codec;

final class SymbolEncoding extends CodePageDecoder {
   @Override
   public final String decodeStrict(byte[] bytes) {
      StringBuilder builder = new StringBuilder(bytes.length);

      // Map each byte into the private use area starting at U+F000
      for(int i = 0; i < bytes.length; ++i) {
         // For example, byte 0x41 becomes U+F041. Masking with 255 keeps bytes above 0x7F from
         // turning negative.
         builder.append((char)((bytes[i] & 255) + '\uf000'));
      }

      return builder.toString();
   }

   @Override
   public final String decodeLossy(byte[] bytes) {
      return HashProvider.getCodePage(1252).getString(bytes);
   }

   @Override
   public final int maxByteLength(int charCount) {
      // Returns 1 whatever count is passed.
      return 1;
   }
}
