package app.codec;

final class RectMath {
    static long[] computeBounds(StitchingFunction function) {
        float x = function.getBounds().getX();
        float y = function.getBounds().getY();
        // Half the bounds' extent, e.g. left 2 and right 10 give 4; the same width is packed
        // with both x and y.
        float width = (function.getBounds().getRight() - function.getBounds().getLeft()) / 2.0F;
        return new long[]{PointPacking.packFloats(x, width), PointPacking.packFloats(y, width)};
    }

    // Turns the map around (each value becomes a key of the key it had), keeping only the first
    // key seen for each value: characters to glyph codes become glyph codes to one character.
    static ImageContext invert(ImageContext input) {
        ImageContext result = new ImageContext();
        for (int i = 0; i < input.getCount(); ++i) {
            int value = input.getKeyAt(i);
            // Values must be Integer objects; any other type throws ClassCastException and null
            // throws NullPointerException.
            int key = (Integer) input.getValueAt(i);
            if (!result.containsKey(key)) {
                result.add(key, value);
            }
        }
        return result;
    }
}
