/*
 * Holds a string as UTF-16 chars and encodes it as an ASN.1 BMPString (universal tag 30): the tag
 * byte, a length of two bytes per char, then each char high byte first. Equality compares the char
 * arrays element by element, and hashCode folds the chars in reverse order.
 */
package app.codec;

import java.io.IOException;

public final class BmpStringValue
        extends Asn1Object
        implements StringSource2 {
    private final char[] chars;

    BmpStringValue(char[] chars) {
        this.chars = chars;
    }

    @Override
    final void encode(TagLengthWriter out)
            throws IOException {
        out.writeByte(30);
        out.writeLength(chars.length * 2);
        for (int i = 0; i != chars.length; i++) {
            char c = chars[i];
            out.writeByte((byte) (c >> 8)); // encoding high byte first
            out.writeByte((byte) c);
        }
    }

    @Override
    protected final boolean asn1Equals(Asn1Object o) {
        if (!(o instanceof BmpStringValue)) {
            return false;
        }
        BmpStringValue that = (BmpStringValue) o;
        char[] a = chars;
        char[] b = that.chars;
        // The same array, or null on both sides, counts as equal; null on one side only does not.
        if (a != b) {
            if (a == null || b == null) {
                return false;
            }
            if (a.length != b.length) {
                return false;
            }
            for (int i = 0; i != a.length; ++i) {
                if (a[i] != b[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    final int encodedLength() {
        // Tag byte, length field sized by SizeUtils.tagLength, then the content; for example 3
        // chars give 1 + tagLength(6) + 6.
        return 1 + SizeUtils.tagLength(chars.length * 2) + chars.length * 2;
    }

    @Override
    final boolean isConstructed() {
        return false;
    }

    @Override
    public final String getString() {
        return new String(this.chars);
    }

    @Override
    public final int hashCode() {
        if (this.chars == null) {
            return 0;
        }
        // Seeded with length + 1; each step multiplies by 257 and XORs in the next char, going
        // from the last char to the first.
        int hashCode = this.chars.length + 1;
        for (int i = this.chars.length - 1; i >= 0; i--) {
            hashCode *= 0x101;
            hashCode ^= this.chars[i];
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        return getString();
    }
}
