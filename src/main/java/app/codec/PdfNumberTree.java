/*
 * Writes a PDF number tree dictionary whose /Nums array holds the added items. Each item is stored
 * in an ImageContext at its own value and is written by visiting the writer.
 */
package app.codec;

final class PdfNumberTree extends Container {
	
	private ImageContext numbers = new ImageContext();
	private int pageCount;
	
	public PdfNumberTree(FormContext ctx) { super(ctx); }
	
	public final int getPageCount() { return this.pageCount; }
	public final void setPageCount(int value) { this.pageCount = value; }
	
	@Override
	protected final void writeContent(PdfWriter writer)
		throws Exception
	{
		writer.writeString("<</Nums [");
		for (int i = 0; i < numbers.getCount(); i++) {
			((TaggedItem) numbers.get(i)).visit(writer);
			// Inside the loop, i never equals the count, so a space follows every item, including
			// the last.
			if (i != numbers.getCount()) {
				writer.writeSpace();
			}
		}
		writer.writeString("]>>");
	}
	
	public final void addNumber(TaggedItem value) {
		numbers.set(value.getValue(), value);
	}
}
