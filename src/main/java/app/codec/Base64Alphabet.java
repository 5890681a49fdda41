/*
 * Describes a character set whose encodable characters come from one of two fixed lists chosen at
 * construction. It passes the standard Base64 alphabet to the base class and fixes the shift start
 * and end bytes at 43 and 45.
 */
package app.codec;

public final class Base64Alphabet extends BaseCharset {
    final String allowedChars;

    @Override
    final boolean canEncode(char character) {
        return this.allowedChars.indexOf(character) >= 0;
    }

    @Override
    final byte shiftStartByte() {
        return (byte) 43;
    }

    @Override
    final byte shiftEndByte() {
        return (byte) 45;
    }

    public Base64Alphabet(String name, String[] keys, boolean wideMode) {
        super(name, keys, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        // Wide mode adds more punctuation to the narrower list.
        if (wideMode) {
            this.allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789'(),-./:?!\"#$%&*;<=>@[]^_`{|} \t\r\n";
        } else {
            this.allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789'(),-./:? \t\r\n";
        }
    }
}
