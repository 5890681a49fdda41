/*
 * Visitor that writes a document tree out as PDF. Each visit callback forwards its node to the
 * PdfDocument's current page. Form-field nodes instead go to the document's AcroForm together with
 * the current page. Ending a PageDimension visit begins a page sized from its bits, finishVisit
 * ends the page, and finish closes the document, so page-level callbacks rely on a page having
 * been begun. Resource nodes are first resolved through the shared GlyphRenderer, and shading is
 * drawn only when that resolution returns something.
 */
package app.codec;

public final class PdfPageWriter2 extends ElementVisitor implements TransformProvider
{
	private PdfDocument context;
	private GlyphRenderer writer;
	
	public final void finish() throws Exception
	{
		this.context.close();
	}
	
	public final PdfDocument getContext()
	{
		return this.context;
	}
	
	@Override
	public final Reporter getReporter()
	{
		// Falls back to the null logger when the document has no settings, so callers always get a
		// reporter.
		return this.context.getContext().getSettings() == null ? NullLogger.INSTANCE : this.context.getContext().getSettings().getReporter();
	}
	
	@Override
	public final void beginVisit(final StyledNode e) throws Exception
	{
		this.context.getCurrentPage().endClip(e);
	}
	
	@Override
	public final void endVisit(final PageDimension e) throws Exception
	{
		// The page begins when the dimension node's visit ends, so content visits that follow go
		// to this new page.
		this.context.beginPage(e.getBits());
	}
	
	@Override
	public final void finishVisit() throws Exception
	{
		this.context.endPage();
	}
	
	@Override
	public final void beginVisit(final ClipNode e) throws Exception
	{
		this.context.getCurrentPage().paintAndClose(e);
	}
	
	@Override
	public final void endVisit(final StyledNode e) throws Exception
	{
		this.context.getCurrentPage().addContentItem(e);
	}
	
	@Override
	public final void beginVisit(final LongRangeList e) throws Exception
	{
		this.context.getCurrentPage().addRawOperator(e);
	}
	
	@Override
	public final void endVisit(final TextNode e) throws Exception
	{
		this.context.getCurrentPage().writeStructuredElement(e);
	}
	
	@Override
	public final void beginVisit(final PackedVector4 e) throws Exception
	{
		this.context.getCurrentPage().addBlockOperator(e);
	}
	
	@Override
	public final void endVisit(final ClipNode e) throws Exception
	{
		this.context.getCurrentPage().paintPath(e);
	}
	
	@Override
	public final void beginVisit(final IndexedName2 item) throws Exception
	{
		this.context.getCurrentPage().endTaggedArtifact(item);
	}
	
	@Override
	public final void endVisit(final LongRangeList e) throws Exception
	{
		this.context.getCurrentPage().appendOperator(e);
	}
	
	@Override
	public final void beginVisit(final IndexedEntry item) throws Exception
	{
		this.context.getCurrentPage().endTaggedBlock(item);
	}
	
	@Override
	public final void endVisit(final PathShape e) throws Exception
	{
		this.context.getCurrentPage().appendCanvasOperator(e);
	}
	
	@Override
	public final void endVisit(final ResourceNode e) throws Exception
	{
		final var e2 = e.resolve(this, this.writer);
		// A null result from resolve means nothing is drawn for this node.
		if (e2 != null) this.context.getCurrentPage().drawShading(e2);
	}
	
	@Override
	public final void endVisit(final NamedObject e)
	{
		this.context.getCurrentPage().addPageLink(e);
	}
	
	@Override
	public final void endVisit(final NumericNode e)
	{
		this.context.getCurrentPage().drawLine(e);
	}
	
	@Override
	public final void endVisit(final TextNode2 e) throws Exception
	{
		// Handled by the document's AcroForm rather than the page, but still given the current page.
		this.context.getAcroForm().addTerminalField(e, this.context.getCurrentPage());
	}
	
	@Override
	public final void endVisit(final LayoutElement e) throws Exception
	{
		this.context.getAcroForm().addChoiceField(e, this.context.getCurrentPage());
	}
	
	@Override
	public final void endVisit(final ContentStream e) throws Exception
	{
		this.context.getAcroForm().addButtonField(e, this.context.getCurrentPage());
	}
	
	@Override
	public final void endVisit(final LongNode e) throws Exception
	{
		this.context.getAcroForm().addNamedField(e, this.context.getCurrentPage());
	}
	
	@Override
	public final void endVisit(final IndexedName2 item) throws Exception
	{
		this.context.getCurrentPage().writeParagraphTag(item);
	}
	
	@Override
	public final void endVisit(final IndexedEntry item) throws Exception
	{
		this.context.getCurrentPage().writeArtifact(item);
	}
	
	public PdfPageWriter2(final DataStream target, final PdfWriterOptions options) throws Exception
	{
		// Builds the document over the target stream; the private constructor then creates the
		// renderer from the document's settings.
		this(new PdfDocument(target, options));
	}
	
	private PdfPageWriter2(final PdfDocument context)
	{
		// The third argument is 32767 when the settings have a PDF/A level and 5e6 otherwise.
		this.writer = new GlyphRenderer(context.getContext().getSettings().getContentWriter(), true, context.getContext().getSettings().hasPdfALevel() ? 32767f : 5e6f);
		this.context = context;
	}
}
