package app.codec;

/**
 * Base class for document nodes that keep a reference to their owning {@link AbstractTask}.
 */
abstract class AbstractDocumentNode extends PdfStreamWriter {

  /**
   * Set once in the constructor. No code here changes it afterwards.
   */
  private AbstractTask owner;

  protected AbstractDocumentNode(FormContext context, AbstractTask owner)
  throws Exception {
    super(context);
    this.owner = owner;
  }

  /**
   * Returns the {@link AbstractTask} that owns this document node.
   * @return The owning AbstractTask (set at construction time).
   */
  final AbstractTask getOwner() {
    return owner;
  }

  /**
   * Returns the label of this node.
   * @return The label string.
   */
  abstract String getLabel();
}
