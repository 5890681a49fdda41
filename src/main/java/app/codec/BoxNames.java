/*
 * Maps viewer-preference numbers to PDF names: a page-boundary index to a box name, and a
 * page-mode number to its name.
 */
package app.codec;

/**
 * PDF names of the viewer-preference values: page boundaries (/ViewArea, /PrintClip, ...) and the
 * page mode used on leaving full-screen mode.
 */
final class BoxNames {
    private static final String[] BOXES = {"/MediaBox", "/CropBox", "/BleedBox", "/TrimBox", "/ArtBox"};

    private BoxNames() {
    }

    /** The page boundary for 0 MediaBox, 1 CropBox (the default), 2 BleedBox, 3 TrimBox, 4 ArtBox. */
    static String boxName(int box) {
        // Indexes the array directly, so a box outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return BOXES[box];
    }

    /** The non-full-screen page mode, numbered as the document's page modes ({@link PageModes}). */
    static String pageModeName(int mode) {
        return PageModes.toName(mode);
    }
}
