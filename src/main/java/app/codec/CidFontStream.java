/*
 * Writes a font descriptor and, in some cases, a CID set with it. The CID set is created only when
 * the task is not complete and the context has a PDF/A level. writeObject writes the set's bit
 * stream after the descriptor object, and writeFontDescriptor adds a /CIDSet entry that refers to
 * it.
 */
package app.codec;

final class CidFontStream extends FontDescriptorWriter {
	private BitSetWriter cidSetWriter;

	CidFontStream(FormContext context, AbstractFontDescriptor descriptor, AbstractFieldDumper dumper, AbstractTask task) throws Exception {
		super(context, descriptor, dumper);
		if (!task.isComplete() && context.hasPdfALevel()) {
			cidSetWriter = new BitSetWriter(context, task);
		}
	}

	@Override
	protected final void writeObject(AppearanceContext context) throws Exception {
		super.writeObject(context);
		BitSetWriter writer = cidSetWriter;
		if (writer != null) {
			writer.writeBitStream();
			cidSetWriter.write(context);
		}
	}

	@Override
	protected final void writeFontDescriptor(PdfWriter writer) throws Exception {
		super.writeFontDescriptor(writer);
		BitSetWriter bitSet = cidSetWriter;
		if (bitSet != null) {
			writer.writeEntryIfPresent("/CIDSet", bitSet.getReference());
		}
	}
}
