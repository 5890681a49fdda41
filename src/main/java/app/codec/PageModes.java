/*
 * Maps a page mode index to its PDF name for the /PageMode entry.
 */
package app.codec;

/**
 * PDF names of the document's page modes (/PageMode): how the viewer opens the document.
 */
final class PageModes {
    private static final String[] NAMES = {"/UseNone", "/UseOutlines", "/UseThumbs", "/FullScreen", "/UseOC",
            "/UseAttachments"};

    private PageModes() {
    }

    /** The name for 0 UseNone, 1 UseOutlines, 2 UseThumbs, 3 FullScreen, 4 UseOC, 5 UseAttachments. */
    static String toName(int mode) {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return NAMES[mode];
    }
}
