package app.codec;

/**
 * PDF names of the viewer-preference values: page boundaries (/ViewArea, /PrintClip, ...) and the
 * page mode used on leaving full-screen mode.
 */
final class BoxNames {
    private static final String[] BOXES = {"/MediaBox", "/CropBox", "/BleedBox", "/TrimBox", "/ArtBox"};
    private static final String[] PAGE_MODES = {"/UseNone", "/UseOutlines", "/UseThumbs", "/UseOC"};

    private BoxNames() {
    }

    /** The page boundary for 0 MediaBox, 1 CropBox (the default), 2 BleedBox, 3 TrimBox, 4 ArtBox. */
    static String boxName(int box) {
        return BOXES[box];
    }

    /** The non-full-screen page mode for 0 UseNone, 1 UseOutlines, 2 UseThumbs, 3 UseOC. */
    static String pageModeName(int mode) {
        return PAGE_MODES[mode];
    }
}
