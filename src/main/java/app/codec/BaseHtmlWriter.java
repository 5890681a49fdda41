/*
 * Gives a page writer final, package-level entry points, each forwarding to one abstract visit
 * callback, so the stage drives every page through the same calls while the subclass decides the
 * markup. A page runs process first, then the node calls as the tree is walked, then complete;
 * write then copies the finished page out. The document node given at construction stays available
 * to subclasses through getDocument.
 */
package app.codec;

/**
 * Writes one page (one item of a {@link ChunkedStage}) of an HTML or SVG document. The stage's
 * element handler hands the page's nodes on to the current page writer, which turns them into
 * markup through the subclass's callbacks; the stage copies the finished pages into the document.
 */
abstract class BaseHtmlWriter implements ThrowingTask {
    /**
     * Set once by the constructor; subclasses reach it through getDocument.
     */
    private DocumentNode document;

    protected BaseHtmlWriter(DocumentNode document) throws Exception {
        this.document = document;
    }

    final DocumentNode getDocument() {
        return document;
    }

    /**
     * Starts the page.
     */
    final void process(PageDimension page) throws Exception {
        visitDimension(page);
    }

    /**
     * Ends the page: visitStart closes what the page left open and flushes; no callback runs
     * after this.
     */
    final void complete() throws Exception {
        visitStart();
    }

    /**
     * The group's node is left (the handler's beginVisit, after its children): the group ends.
     */
    final void enterStyled(StyledNode node) throws Exception {
        visitStyledText(node);
    }

    /**
     * The group's node is entered (the handler's endVisit, before its children): the group starts.
     */
    final void exitStyled(StyledNode node) throws Exception {
        visitStyled(node);
    }

    /**
     * The clip's node is left (the handler's beginVisit, after its children): visitEnd ends what
     * visitClip started.
     */
    final void nextId() throws Exception {
        visitEnd();
    }

    final void addClip(ClipNode node) throws Exception {
        visitClip(node);
    }

    final void addText(TextNode node) throws Exception {
        // Text, resource and named nodes each make a single callback with no matching end call,
        // unlike styled groups and clips.
        visitText(node);
    }

    final void getOrCreateChild(ResourceNode node) throws Exception {
        visitResource(node);
    }

    final void addNamed(NamedObject node) throws Exception {
        visitNamed(node);
    }

    /**
     * Copies the finished page into the document's writer.
     */
    abstract void write() throws Exception;

    abstract void visitStart() throws Exception;

    abstract void visitEnd() throws Exception;

    abstract void visitDimension(PageDimension page) throws Exception;

    abstract void visitStyled(StyledNode node) throws Exception;

    abstract void visitStyledText(StyledNode node) throws Exception;

    abstract void visitClip(ClipNode node) throws Exception;

    abstract void visitText(TextNode node) throws Exception;

    abstract void visitResource(ResourceNode node) throws Exception;

    abstract void visitNamed(NamedObject node) throws Exception;

    abstract void visitLong(LongNode node) throws Exception;

    abstract void visitContent(ContentStream node) throws Exception;
}
