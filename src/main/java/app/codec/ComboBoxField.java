/*
 * Builds a combo box form field. The constructor takes the option list, the selected index and the
 * font from the entry, sizes the field to fit the largest option, and renders a form XObject that
 * shows the selected option. writeDictionary then emits the options, the current value, the
 * default appearance and a reference to that XObject. writeObject writes the XObject after the
 * field itself.
 */
package app.codec;

import java.util.ArrayList;

/*
	Represents a combo box form field.
 */
final class ComboBoxField extends FormField {
	private FormXObject appearance;
	/**
	 * Static, so one border colour is shared by every combo box.
	 */
	private static RgbColor borderColor = RgbColor.BLACK;
	private Font font;
	private ArrayList options;
	private int selectedIndex;

	/*
		Creates a new instance of <see cref="ComboBoxField"/>.
	
		@param pageWriter The containing page.
		@param field      The entry containing the field.
	 */
	ComboBoxField(PdfPageWriter pageWriter, ContentStream field) throws Exception {
		super(pageWriter, field);
		this.selectedIndex = field.getBitsPerComponent();
		this.options = field.getFilters();
		this.font = field.getColorSpace();
		// Width and height start at the font size and only ever grow, so the box is not smaller
		// than the font size even with short options or none.
		float width = this.font.getSize();
		float height = this.font.getSize();
		for (int i = 0; i < this.options.size(); i++) {
			// The packed long holds the width as float bits in its low 32 bits; the height is read
			// back with PackedPoints.highFloat.
			long size = this.font.getPackedTextSize((String) this.options.get(i));
			if (Float.intBitsToFloat((int) size) > width) width = Float.intBitsToFloat((int) size);
			if (PackedPoints.highFloat(size) > height) height = PackedPoints.highFloat(size);
		}
		long size = PackedPoints.packFloats(width, height);
		// The box starts 1.75 left of the field's bottom-left point, and its right edge adds 10
		// plus 3.5 to the text width. Example: font size 12, widest option 40 wide and point (100,
		// 700) give left 98.25, right 151.75 and bottom 700 - 12 - 2 = 686.
		float left = Float.intBitsToFloat((int) this.getBottomLeft()) - 1.75f;
		float top = PointPacking.highFloat(this.getBottomLeft());
		float right = left + Float.intBitsToFloat((int) size) + 10 + 3.5f;
		float bottom = top - PackedPoints.highFloat(size) - 2;
		// Bottom is clamped at 0 and right at the page width.
		this.setFieldBounds(Bounds
				.fromCorners(left, (bottom < 0) ? 0 : bottom, (right > this.pageBox.getWidth()) ? this.pageBox.getWidth() : right, top));
		this.appearance = new FormXObject(getDocument());
		this.appearance.setBBox(new Bounds(0, 0, this.getFieldBounds().getWidth(), this.getFieldBounds().getHeight()));
		MemoryStream buffer = new MemoryStream();
		PdfWriter writer = new PdfWriter(buffer);
		writeAppearance(writer, this.appearance.getBBox(), borderColor, this.getBorderWidth());
		writer.writeString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
		applyStroke(writer, this.getColor(), false);
		AbstractFontDescriptor fontDescriptor = createFontResource(writer, this.font);
		// The baseline sits the font size plus one unit below the top of the box.
		writeBaseline(writer, this.getFieldBounds().getHeight() - this.font.getSize() - 1);
		writeTextOffset(writer, 0);
		// ArrayList.get throws IndexOutOfBoundsException if the selected index lies outside the
		// option list, so construction fails for such an entry.
		writeSelectedValue(writer, (String) this.options.get(this.selectedIndex), fontDescriptor);
		writer.writeString("\r\n   ET\r\n  Q\r\n EMC");
		this.appearance.setContent(buffer);
	}

	protected final void writeObject(AppearanceContext context) throws Exception {
		super.writeObject(context);
		this.appearance.write(context);
	}

	/*
		Writes the field's dictionary entries.
	
		@param writer The writer to which the content will be written.
	 */
	protected final void writeDictionary(PdfWriter writer) throws Exception {
		// Each option is written as a text string followed by a space inside the /Opt array.
		writer.writeString("/Opt [");
		for (int i = 0; i < options.size(); i++) {
			writer.writeTextString((String) options.get(i));
			writer.writeSpace();
		}
		writer.writeString("]");
		writer.writeTextIfPresent("/V", (String) options.get(selectedIndex));
		writer.writeStringValue("/DA", buildDefaultAppearance(font, this.getColor()), false);
		writer.writeString("/AP");
		// The /AP dictionary holds only /N, which points at the appearance XObject built in the
		// constructor.
		writer.writeDictStart();
		writer.writeKey("/N");
		writer.writeString(appearance.getReference());
		writer.writeDictEnd();
	}

	protected final int getFlags() {
		// ORs 131072 (1 << 17) into the inherited flags, so the base flags are kept.
		return super.getFlags() | 131072;
	}

	protected final int getFieldType() {
		return 2;
	}
}
