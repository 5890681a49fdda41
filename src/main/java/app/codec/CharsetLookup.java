package app.codec;

final class CharsetLookup {

    // Returns the encoding for a platform id and encoding id pair, or null if there is none.
    public static HashProvider charsetFor(int platformId, int specificId) {
        // Stays null for any pair not listed below, and callers must handle that.
        HashProvider result = null;
        // Platform 0 maps to big-endian Unicode whatever the specific id is.
        if (platformId == 0) {
            result = HashProvider.getBigEndianUnicode();
        } else if (platformId == 1 && (specificId == 0 || specificId == 1 || specificId == 2 || specificId == 3
                || specificId == 25)) {
            result = HashProvider.getCodePage(1252);
        } else if (platformId == 3) {
            if (specificId == 1 || specificId == 0
                    || specificId == 10) {
                result = HashProvider.getBigEndianUnicode();
            } else if (specificId == 3) {
                result = HashProvider.getCodePage(54936);
            }
        }
        return result;
    }
}
