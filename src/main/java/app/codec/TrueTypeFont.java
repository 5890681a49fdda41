/*
 * Writes a TrueType font dictionary using a WinAnsiEncoding instance, along with a separate font
 * descriptor object. writeContent emits Type, Subtype, BaseFont, the character-map entries, the
 * metrics and a reference to the descriptor.
 */
package app.codec;

public final class TrueTypeFont extends AbstractFontDescriptor {
	public TrueTypeFont(FormContext context, boolean subset, boolean fixed_pitch, AbstractFieldDumper fontfile) {
		super(context, subset, fixed_pitch, new WinAnsiEncoding(), fontfile);
		this.descriptor = new FontDescriptorWriter(context, this, fontfile);
	}
	
	@Override
	protected final void writeObject(AppearanceContext context) throws Exception {
		super.writeObject(context);
		// The descriptor object is written after the base font object, with the same context.
		this.descriptor.write(context);
	}
	
	@Override
	protected final void writeContent(PdfWriter contents) throws Exception {
		contents.writeDictStart();
		contents.writeEntryIfPresent("/Type", "/Font");
        contents.writeEntryIfPresent("/Subtype", "/TrueType");
        contents.writeEntryIfPresent("/BaseFont", StringUtils4.format("/{0}", this.getStyleName()));
        this.getCharMap().visitBegin(contents);
        this.getMetrics().writeTo(contents);
        contents.writeEntryIfPresent("/FontDescriptor", this.descriptor.getReference());
		contents.writeDictEnd();
	}
	
	private FontDescriptorWriter descriptor;
}
