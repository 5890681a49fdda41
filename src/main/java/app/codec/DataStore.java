/*
 * Holds a session's EMF+ objects in a fixed array indexed by id, and turns EMF+ lengths into
 * pixels at the stored resolution. Records store objects with putBlock, and drawing code reads
 * them back with get or getItem. convertUnits, transformRect and measure all scale by the
 * horizontal resolution, which starts at 96.
 */
package app.codec;

/**
 * The EMF+ object table of one {@link Session} (64 slots of pens, brushes, paths, regions, fonts,
 * string formats and images, by object id) and the logical resolution the EMF+ header gives,
 * which converts lengths in EMF+ units into device pixels.
 */
final class DataStore {
    /** Object ids run from 0 to 63. */
    private static final int SIZE = 64;

    private Object[] objects = new Object[SIZE];
    private int originX = 96;
    private int originY = 96;

    /**
     * The logical horizontal resolution, dots per inch.
     */
    final void setOriginX(int dpiX) {
        this.originX = dpiX;
    }

    /**
     * The logical vertical resolution, dots per inch.
     */
    final void setOriginY(int dpiY) {
        this.originY = dpiY;
    }

    /**
     * Stores an object record's object under its id, replacing what stood there.
     */
    final void putBlock(int id, Object value) {
        // Masking with 63 keeps any id inside the array: 64 lands in slot 0, 70 in slot 6 and -1
        // in slot 63.
        objects[id & (SIZE - 1)] = value;
    }

    /**
     * The object stored under the id; null for an empty slot.
     */
    final Object get(int id) {
        return objects[id & (SIZE - 1)];
    }

    /**
     * Same as {@link #get(int)}.
     */
    final Object getItem(int id) {
        return get(id);
    }

    /**
     * Pixels per EMF+ unit (world 0, display 1, pixel 2, point 3, inch 4, document 5,
     * millimetre 6), times value.
     */
    final double convertUnits(double value, int unit) {
        // Both axes are scaled by the horizontal resolution.
        double dpi = originX;
        switch (unit) {
            case 3:
                // Points are 1/72 inch, so 12 points at 96 dpi give 16 pixels.
                return value * dpi / 72.0;
            case 4:
                return value * dpi;
            case 5:
                return value * dpi / 300.0;
            case 6:
                return value * dpi / 25.4;
            // World, display and pixel units, and any other code, pass through unchanged.
            default:
                return value;
        }
    }

    /**
     * The rectangle with its position and size each converted from the given EMF+ unit into pixels.
     */
    final Bounds transformRect(Bounds rect, int unit) {
        return new Bounds((float) convertUnits(rect.getX(), unit), (float) convertUnits(rect.getY(), unit),
                (float) convertUnits(rect.getWidth(), unit), (float) convertUnits(rect.getHeight(), unit));
    }

    /**
     * A length (a font size) in the given EMF+ unit, in pixels.
     */
    final double measure(double value, int unit) {
        return convertUnits(value, unit);
    }
}
