package app.codec;

import java.util.ArrayList;

final class HtmlDocumentWriter2 extends ChunkedStage {
    private HtmlStyleWriter document;

    public HtmlDocumentWriter2(HtmlStyleWriter doc) {
        super(doc);
        this.document = doc;
    }

    @Override
    final void startStage() throws Exception {
        document.finish();
        getWriter().writeStartElement("body");

        ArrayList items = getItems();
        for (int i = 0; i < items.size(); i++) {
            ChunkWriter writer = (ChunkWriter) items.get(i);
            try {
                writer.write();
            } finally {
                if (writer != null) {
                    // execute runs even when write throws, so each chunk writer is always
                    // finished.
                    writer.execute();
                }
            }
        }

        // These close body and then the html element whose start tag endStage writes.
        getWriter().writeEndElement();
        getWriter().writeEndElement();
        getWriter().flush();
    }

    @Override
    final void endStage() throws Exception {
        getWriter().writeRaw("\u003C!DOCTYPE html\u003E\r\n");
        getWriter().writeStartElement("html");
    }

    @Override
    protected final ChunkWriter createWriter() throws Exception {
        return new HtmlDocumentWriter(document);
    }
}
