/*
 * Writes a /FontFile2 stream whose header carries /Length1, the buffer length taken after the
 * owner processes the buffer. beforeWrite creates lengthStream, so it must run before writeHeader
 * and writeObject, which both read it; writeObject also writes that length object after the
 * stream.
 */
package app.codec;

final class FontFileStream2 extends AbstractDocumentNode {
	private LengthObject lengthStream;

	FontFileStream2(FormContext context, AbstractTask task) throws Exception {
		super(context, task);
	}

	@Override // AbstractDocumentNode
	protected final void writeObject(AppearanceContext context) throws Exception {
		super.writeObject(context);
		lengthStream.write(context);
	}

	@Override // AbstractDocumentNode
	final void writeHeader(PdfWriter writer) throws Exception {
		writer.writeEntryIfPresent("/Length1", lengthStream.getLength());
	}

	@Override // AbstractDocumentNode
	protected final void beforeWrite() throws Exception {
		getOwner().process(getBuffer());
		lengthStream = new LengthObject(getContext());
		lengthStream.setLength((int) getBuffer().length());
	}

	@Override
	final String getLabel() {
		return "/FontFile2";
	}
}
