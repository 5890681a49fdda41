package app.codec;

import java.util.ArrayList;

/**
 * <p>Handles writing of fixed documents.</p>
*/

public final class FixedDocumentWriter {
    private PageWriter currentPage;
    /**
     * Starts at 1 and goes up only in endPage.
     */
    private int pageNumber = 1;
    private ArrayList writtenNames = new ArrayList();
    private ContentStreamWriter2 xmlWriter;
    private ResourceSaver resourceWriter;

    /**
     * Initializes a new instance of the <see cref="FixedDocumentWriter">FixedDocumentWriter</see> class with the specified values.
     *
     * @param outputStream The output stream to write to.
     * @param printPiece The print piece.
     *
     * @throws System.Exception Thrown if the class could not be initialized.
     */
    public FixedDocumentWriter(DataStream outputStream, NamedItem printPiece) throws Exception {
        // Pages write to the same XML writer, so the document element has to be opened here,
        // before any page.
        xmlWriter = new ContentStreamWriter2(outputStream);
        resourceWriter = new ResourceSaver(printPiece);

        // write document tag
        xmlWriter.writeStartDocument("FixedDocument");
        xmlWriter.writeAttribute("xmlns", "http://schemas.microsoft.com/winfx/2006/xaml/presentation");
    }

    /**
     * Ends a page.
     */
    public final void endPage() {
        // Precondition: beginPage must have been called first, or currentPage is null.
        currentPage.endPage();

        // close the "PageContent" node
        xmlWriter.writeEndElement();
        pageNumber++;
    }

    /**
     * Gets the current page.
     */
    public final PageWriter getCurrentPage() {
        return currentPage;
    }

    /**
     * Ends and closes the fixed document.
     * @throws Exception Thrown if an error occured while ending the document.
     */
    public final void finish() throws Exception {
        // The document is closed before the collected resources are saved.
        xmlWriter.endDocument();
        resourceWriter.saveAll();
    }

    /**
     * Adds a resource to the current page.
     */
    public final void addResource(NamedObject mapping) throws Exception {
        // Names are tracked for the whole document and never cleared, so only the first page that
        // adds a resource writes its path.
        if (!writtenNames.contains(mapping.getNormalizedName())) {
            currentPage.writeNamedPath(resourceWriter.bookmarkId(mapping.getNormalizedName()), mapping.getSize());
            Lists.addAndGetIndex(writtenNames, mapping.getNormalizedName());
        }
    }

    /**
     * Begins a new page.
     * @param width The width of the page (in points).
     * @param height The height of the page (in points).
     * @throws Exception Thrown if an error occured while creating the new page.
     */
    public final void beginPage(float width, float height) throws Exception {
        // Each beginPage must be matched by endPage, which closes this element.
        xmlWriter.writeStartElement("PageContent");
        currentPage = new PageWriter(resourceWriter, xmlWriter);
        currentPage.writePage(pageNumber, width, height);
    }
}
