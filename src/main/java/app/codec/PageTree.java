/*
 * Collects page references as pages are added and writes them as a single Pages dictionary, with
 * /Count taken from the same list so it always matches the number of /Kids entries.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The document's page tree root (/Type /Pages): one flat /Kids array of the page references, in the
 * order the pages were begun.
 */
final class PageTree extends Container {
    private final ArrayList<String> pages = new ArrayList<>();

    PageTree(FormContext context) {
        super(context);
    }

    /**
     * There is no check for duplicates: a reference added twice appears twice in /Kids and is
     * counted twice.
     */
    final void addPage(String pageReference) {
        pages.add(pageReference);
    }

    final int getPageCount() {
        return pages.size();
    }

    /** The reference of the first page, or null before any page. */
    final String getFirstPageName() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        writer.writeDictStart();
        writer.writeEntryIfPresent("/Type", "/Pages");
        writer.writeString("/Kids [");
        for (String page : pages) {
            // Each reference is followed by a space, so the array ends with a space before the
            // closing bracket.
            writer.writeString(page);
            writer.writeSpace();
        }
        writer.writeString("]");
        writer.writeIntEntry("/Count", pages.size());
        writer.writeDictEnd();
    }
}
