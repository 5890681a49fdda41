/*
 * Keeps the objects a metafile's records create, indexed by handle, while the metafile plays.
 * Records add objects under their handles, delete them and look them up again. Handles with the
 * high bit set are never stored: getObject builds a new stock object for them on each call. The
 * slot list is replaced whenever initEmpty or init is called.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The object table of a metafile being played: the pens, brushes, fonts and palettes that
 * records create, stored under their handles until a record deletes them, plus the stock
 * objects that EMF names with the high bit set (0x80000000 | n).
 */
final class GdiObjectTable {
    /**
     * Within the int range this bit is the sign bit, so every stock handle is a negative int.
     */
    private static final int STOCK_FLAG = 0x80000000;

    private final ResourceProvider fonts;
    /**
     * Empty slots and freed handles both hold null, which getObject returns as "no object".
     */
    private ArrayList<DrawableState> slots = new ArrayList<DrawableState>();

    /**
     * @param empty true where the walker starts the table with {@link #initEmpty()} rather than
     *              sizing it from the header with {@link #init(int)}
     * @param fonts looks up the faces of the stock fonts
     */
    GdiObjectTable(boolean empty, ResourceProvider fonts) {
        this.fonts = fonts;
    }

    /** Starts with no slots. */
    void initEmpty() {
        slots = new ArrayList<DrawableState>();
    }

    /** Starts with the given number of free slots (the header's handle count). */
    void init(int size) {
        // A negative size gives an empty table rather than an exception from the ArrayList
        // constructor.
        slots = new ArrayList<DrawableState>(Math.max(size, 0));
        for (int i = 0; i < size; i++) {
            slots.add(null);
        }
    }

    /** Stores an object under its handle, replacing what stood there; the table grows to fit it. */
    void add(DrawableState obj) {
        int handle = obj.getHandle();
        // The table grows with nulls up to the handle: handle 5 in a 3-slot table adds three
        // slots, then fills slot 5.
        while (slots.size() <= handle) {
            slots.add(null);
        }
        slots.set(handle, obj);
    }

    /** Frees a handle; stock objects and unknown handles are left alone. */
    void delete(int handle) {
        // Stock handles are never stored, so deleting one changes nothing, and out-of-range
        // handles are ignored instead of throwing.
        if ((handle & STOCK_FLAG) == 0 && handle >= 0 && handle < slots.size()) {
            slots.set(handle, null);
        }
    }

    /** The object under a handle or the stock object it names; null if there is none. */
    DrawableState getObject(int handle) {
        if ((handle & STOCK_FLAG) != 0) {
            // The stock bit is cleared to leave the index: 0x80000004 gives 4, a new black brush,
            // each time it is asked for.
            return createStockObject(handle & ~STOCK_FLAG);
        }
        return handle >= 0 && handle < slots.size() ? slots.get(handle) : null;
    }

    private DrawableState createStockObject(int index) {
        switch (index) {
            case 0: // WHITE_BRUSH
            case 18: // DC_BRUSH
                return new ValueHolder2(new RgbColor(0xffffffff));
            case 1: // LTGRAY_BRUSH
                return new ValueHolder2(new RgbColor(0xffc0c0c0));
            case 2: // GRAY_BRUSH
                return new ValueHolder2(new RgbColor(0xff808080));
            case 3: // DKGRAY_BRUSH
                return new ValueHolder2(new RgbColor(0xff404040));
            case 4: // BLACK_BRUSH
                return new ValueHolder2(new RgbColor(0xff000000));
            case 5: // NULL_BRUSH
                return new NullResourceFactory();
            case 6: { // WHITE_PEN
                StrokeStyle3 pen = new StrokeStyle3();
                pen.setFillMode(new RgbColor(0xffffffff));
                return pen;
            }
            case 7: // BLACK_PEN
            case 19: // DC_PEN
                // BLACK_PEN and DC_PEN both get a StrokeStyle3 with nothing set on it.
                return new StrokeStyle3();
            case 8: { // NULL_PEN
                StrokeStyle3 pen = new StrokeStyle3();
                pen.markClosed();
                return pen;
            }
            case 10: // OEM_FIXED_FONT
            case 11: // ANSI_FIXED_FONT
            case 12: // ANSI_VAR_FONT
            case 13: // SYSTEM_FONT
            case 14: // DEVICE_DEFAULT_FONT
            case 16: // SYSTEM_FIXED_FONT
            case 17: // DEFAULT_GUI_FONT
                return new FontRecord(fonts);
            // Index 9, index 15 and anything from 20 up give null, the same as a free handle.
            default: // DEFAULT_PALETTE and unknown
                return null;
        }
    }
}
