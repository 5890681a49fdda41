/*
 * Produces an HTML page in two phases. openDocument writes the doctype and opens html.
 * closeDocument finishes the style writer, then wraps the output of each queued item writer in a
 * body element before closing both elements and flushing.
 */
package app.codec;

import java.util.ArrayList;

final class HtmlDocumentWriter2 extends ChunkedStage {
    private HtmlStyleWriter document;

    public HtmlDocumentWriter2(HtmlStyleWriter doc) {
        super(doc);
        this.document = doc;
    }

    @Override
    final void closeDocument() throws Exception {
        document.finish();
        getPoint().writeStartElement("body");

        ArrayList items = getItems();
        for (int i = 0; i < items.size(); i++) {
            BaseHtmlWriter writer = (BaseHtmlWriter) items.get(i);
            // execute sits in the finally block, so each writer is still executed when its write
            // throws.
            try {
                writer.write();
            } finally {
                if (writer != null) {
                    writer.execute();
                }
            }
        }

        // These close body and then the html element whose start tag openDocument writes.
        getPoint().writeEndElement();
        getPoint().writeEndElement();
        getPoint().flush();
    }

    @Override
    final void openDocument() throws Exception {
        getPoint().writeRawText("\u003C!DOCTYPE html\u003E\r\n");
        getPoint().writeStartElement("html");
    }

    @Override
    protected final BaseHtmlWriter createWriter() throws Exception {
        return new HtmlDocumentWriter(document);
    }
}
