/*
 * Walks a document's elements as a visitor and forwards each event to the current page of a
 * FixedDocumentWriter. A PageDimension's end starts a page and finishVisit ends it. Clip, text,
 * canvas and resolved shape nodes are written to whichever page is current, and named objects are
 * added as resources. drain must be called after the walk to finish the writer.
 */
package app.codec;

public final
class StreamHandler extends ElementVisitor implements TransformProvider
{
	private FixedDocumentWriter worker;
	private Reporter reporter;
	private GlyphRenderer buffer;

	public StreamHandler(DataStream writer, NamedItem object) throws Exception
	{
		this.reporter = object.getReporter();
		this.worker = new FixedDocumentWriter(writer, object);
		// Scratch renderer that is reused for every shape resolved in endVisit(ResourceNode).
		this.buffer = new GlyphRenderer(object.getMetafileOptions());
	}

	public final void drain() throws Exception
	{
		this.worker.finish();
	}

	@Override
	public final Reporter getReporter()
	{
		// With no reporter from the item, a NullLogger is substituted once and kept for later
		// calls.
		if(this.reporter == null) { this.reporter = NullLogger.INSTANCE; }
		return this.reporter;
	}

	@Override
	public final void endVisit(StyledNode page) throws Exception
	{
		this.worker.getCurrentPage().writeCanvas(page);
	}

	@Override
	public final void endVisit(PageDimension page) throws Exception
	{
		// Height is passed before width, matching beginPage's parameter order.
		this.worker.beginPage(page.getHeight(), page.getWidth());
	}

	@Override
	public final void finishVisit()
	{
		this.worker.endPage();
	}

	@Override
	public final void endVisit(ClipNode clipNode) throws Exception
	{
		this.worker.getCurrentPage().writePath(clipNode);
	}

	@Override
	public final void beginVisit(final StyledNode clipRegion) throws Exception
	{
		// Closing any open element before a styled region starts keeps it from being nested inside
		// that element.
		this.worker.getCurrentPage().endElement();
	}

	@Override
	public final void endVisit(final TextNode textNode) throws Exception
	{
		this.worker.getCurrentPage().writeGlyphs(textNode);
	}

	@Override
	public final void beginVisit(final ClipNode clipNode) throws Exception
	{
		this.worker.getCurrentPage().endPendingElement();
	}

	@Override
	public final void endVisit(final ResourceNode shape) throws Exception
	{
		// Only shapes that resolve to something are written to the page
		ResourceNode token = shape.resolve(this, this.buffer);

		if(token != null) { this.worker.getCurrentPage().writeBrushPath(token); }
	}

	@Override
	public final void endVisit(final NamedObject object) throws Exception
	{
		this.worker.addResource(object);
	}

}
