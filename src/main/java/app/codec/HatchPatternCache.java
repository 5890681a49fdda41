/*
 * Caches encoded 8-by-8 hatch bitmaps, keyed by style index and a BoundedPair's upper and lower
 * values. The mask table is loaded once when the class initialises, and a load failure is rethrown
 * as RuntimeException, which fails class initialisation. getPattern checks the cache under
 * cacheLock. It builds a missing entry with buildPattern while still holding the lock, so a stored
 * key is never built again.
 */
package app.codec;

import java.util.HashMap;

final class HatchPatternCache {
    private static HashMap patternCache = new HashMap();
    private static Object cacheLock = new Object();
    private static byte[] hatchMaskData;

    static {
        try {
            DataStream stream = FontUtils2.loadResource("Aspose.Resources.HatchMasks.dat");
            try {
                hatchMaskData = new byte[(int) stream.streamLength()];
                stream.readBytes(hatchMaskData, 0, hatchMaskData.length);
            } finally {
                stream.flush();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] buildPattern(BoundedPair hatchStyleInfo) throws Exception {
        byte[] patternRow = new byte[8];
        // Each style owns 8 consecutive bytes, one per row, starting at its index times 8.
        System.arraycopy(hatchMaskData, hatchStyleInfo.getIndex() * 8, patternRow, 0, 8);

        BitmapImage bitmapImage = new BitmapImage(8, 8);

        try {
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    // Bits are read from the most significant bit down: for a row byte of 129, x =
                    // 0 (mask 128) and x = 7 (mask 1) take getLower() and the rest take
                    // getUpper(). Row y is drawn at 7 - y, which flips the pattern vertically.
                    int maskBit = 128 >> x;
                    boolean useForegroundColor = (patternRow[y] & 255 & maskBit) > 0;
                    bitmapImage.setPixel(x, 7 - y, useForegroundColor
                            ? hatchStyleInfo.getLower()
                            : hatchStyleInfo.getUpper());
                }
            }

            MemoryStream memoryStream = new MemoryStream();
            bitmapImage.saveInFormat(memoryStream, 6);
            return PaddingUtil.readPadded(memoryStream);
        } finally {
            bitmapImage.dispose();
        }
    }

    static byte[] getPattern(BoundedPair hatchStyleInfo) throws Exception {
        String key = StringUtils4.format("{0}{1:X}{2:X}",
                hatchStyleInfo.getIndex(),
                hatchStyleInfo.getUpper().getValue(),
                hatchStyleInfo.getLower().getValue());

        byte[] patternData;
        synchronized (cacheLock) {
            patternData = (byte[]) patternCache.get(key);
        }

        if (patternData == null) {
            synchronized (cacheLock) {
                patternData = (byte[]) patternCache.get(key);
                if (patternData == null) {
                    patternData = buildPattern(hatchStyleInfo);
                    patternCache.put(key, patternData);
                }
            }
        }

        return patternData;
    }
}
