/*
 * Base for writers that build a document's SVG markup into an in-memory buffer through an
 * XmlStreamWriter, leaving each visit method to subclasses. writeLink opens an anchor and pushes
 * its link on openTags, and closeLink ends it only when that same link is on top, so anchors must
 * be closed in reverse order of opening. write hands the finished buffer to the document's
 * context, and execute then disposes it, so write must come first.
 */
package app.codec;

import java.util.Iterator;

public abstract class SvgDocumentWriter extends BaseHtmlWriter implements ThrowingTask {
    private XmlStreamWriter writer;
    private ReverseStack openTags;
    private MemoryStream output;

    protected SvgDocumentWriter(DocumentNode document) throws Exception {
        super(document);
        this.openTags = new ReverseStack();
        this.output = new MemoryStream();
        this.writer = new XmlStreamWriter(this.output, document.getContext().getPrettyFormat());
    }

    protected final XmlStreamWriter getStyleSheet() {
        return this.writer;
    }

    protected final void closeLink(final PdfNameEntry link) {
        // Compares by reference, so a link that is not on top closes nothing.
        if (this.openTags.size() > 0 && this.openTags.peek() == link) {
            this.writer.writeEndElement();
            this.openTags.pop();
        }
    }

    final void write() throws Exception {
        // Markup still held by the page's writer goes into the buffer first; the buffer is then
        // rewound to the start before the document writer writes it.
        this.writer.flush();
        this.output.seekTo(0L);
        this.getDocument().getContext().writeText(this.output, true);
        this.output.close();
    }

    abstract void visitStart() throws Exception;

    abstract void visitEnd() throws Exception;

    abstract void visitNamed(NamedObject p0) throws Exception;

    abstract void visitResource(ResourceNode p0) throws Exception;

    abstract void visitStyled(StyledNode p0) throws Exception;

    abstract void visitContent(ContentStream p0) throws Exception;

    abstract void visitText(TextNode p0) throws Exception;

    abstract void visitStyledText(StyledNode p0) throws Exception;

    abstract void visitClip(ClipNode p0) throws Exception;

    protected final void writeText(final String text, final Font font, final boolean isVertical) {
        // Writes no markup: it records each code point of the text, with the vertical flag, in the
        // composer the document keeps for this font.
        final CharacterComposer hashSetBase = this.getDocument().getOrCreateChild(font.getFont());
        final CodePointIterator iterateCodePoints = new CodePointIterator(text);
        final Iterator<Integer> iterator = iterateCodePoints.iterator();
        while (iterator.hasNext()) {
            hashSetBase.applyMapping(iterator.next(), isVertical);
        }
    }

    abstract void visitDimension(PageDimension p0) throws Exception;

    abstract void visitLong(LongNode p0) throws Exception;

    protected final void writeLink(final PdfNameEntry link, final boolean flag) {
        if (link == null) {
            // A null link neither opens an element nor is pushed, so a later closeLink has nothing
            // to match.
            return;
        }
        this.writer.writeStartElement("a");
        // Prefixed names become fragment references, e.g. name "p2" gives "#p2".
        final String format = link.isPrefixed() ? StringUtils4.format("#{0}", link.getName()) : link.getName();
        this.writer.writeAttribute(flag ? "xlink:href" : "href", format);
        String toLowerCaseChars;
        if (link.getValue() != null) {
            toLowerCaseChars = StringUtils4.toLowerCaseChars(link.getValue());
        }
        else {
            toLowerCaseChars = "";
        }
        // Targets are compared in lower case, so "_TOP" adds no target, while any other non-empty
        // target such as "frame1" gets target _blank.
        if (!StringUtils4.equalsNullSafe(toLowerCaseChars, "") && !"_self".equals(toLowerCaseChars) && !"_parent".equals(toLowerCaseChars) && !"_top".equals(toLowerCaseChars)) {
            this.writer.writeAttribute("target", "_blank");
        }
        this.openTags.push(link);
    }

    @Override
    public final void execute() throws Exception {
        final MemoryStream output = this.output;
        // A second call finds output null and does nothing.
        if (output != null) {
            output.dispose();
            this.output = null;
        }
    }
}
