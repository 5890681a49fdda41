/*
 * Base of the AcroForm field kinds, each also serving as its own widget annotation on one page.
 * The constructor moves the node's box into PDF space, registers a unique field name and records
 * the page box. writeContent writes the shared field and widget entries and calls the subclass's
 * writeDictionary inside the same dictionary. The remaining helpers emit content-stream operators
 * for a subclass to build its appearance stream: colour, border, font selection, baseline moves
 * and shown text. Fonts come from the context's AcroForm, so the fields of one document share
 * their font resources.
 */
package app.codec;

/**
 * One AcroForm field with its widget annotation, placed on a page: writes the field and widget
 * dictionary (/FT, /T, /Ff, /Rect, /P) around the entries of its kind ({@link #writeDictionary})
 * and gives the appearance streams of its subclasses the colour, border, font and text operators.
 */
abstract class FormField extends Container {
    private PdfPageWriter parent;
    private PatternedValue node;
    private String name;
    private Bounds fieldBounds;
    /** The page's box, which a field is kept inside of. */
    protected Bounds pageBox;

    protected FormField(PdfPageWriter parent, PatternedValue node) {
        super(parent.getContext());
        this.parent = parent;
        this.node = node;
        // Widgets sit in PDF space: the node's box goes through the current transform (the page's
        // y flip) once, before the field kinds read it.
        node.setBounds(getContext().getCache().normalizeRect(node.getBounds()));
        // Read only after normalization, so /Rect is always written in page space.
        this.fieldBounds = node.getBounds();
        // The object id is passed with the name, so two fields built from nodes with the same name
        // still get distinct /T values.
        this.name = getContext().uniqueFieldName(node.getName(), getObjectId());
        // The page box starts at the origin and spans the page's full width and height.
        this.pageBox = new Bounds(0.0F, 0.0F, parent.getPageWidth(), parent.getPageHeight());
    }

    /** The page that holds the widget. */
    final PdfPageWriter getParent() {
        return parent;
    }

    /** The unique field name, /T. */
    final String getName() {
        return name;
    }

    /**
     * Renames the field; the name is made unique as in the constructor. The node's own name, which
     * the constructor registered already, stays as it is (registered twice it would take a suffix).
     */
    final void setAppearanceName(String value) {
        // A name equal to the node's own is skipped, because registering it again would change the
        // name the constructor already made unique.
        if (!StringUtils4.equalsNullSafe(value, node.getName())) {
            name = getContext().uniqueFieldName(value, getObjectId());
        }
    }

    final Bounds getFieldBounds() {
        return fieldBounds;
    }

    final void setFieldBounds(Bounds value) {
        fieldBounds = value;
    }

    /** The field's left and bottom packed into one long (low float left, high float bottom). */
    final long getBottomLeft() {
        return node.getBottomLeft();
    }

    /** The text and border colour of the field. */
    final RgbColor getColor() {
        return node.getPrimaryPattern();
    }

    /** The border line width; 1 point. */
    final float getBorderWidth() {
        return 1.0F;
    }

    /** /FT: 0 button, 1 text, 2 choice. */
    protected int getFieldType() {
        return 0;
    }

    /** /Ff field flags; 0 unless a subclass adds some. */
    protected int getFlags() {
        return 0;
    }

    /** Writes the entries of the field's kind inside its dictionary. */
    protected abstract void writeDictionary(PdfWriter writer) throws Exception;

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        // The entries are written in a fixed order, and the subclass's entries go after /P and
        // before the dictionary closes, so writeDictionary must write only key-value pairs.
        writer.writeDictStart();
        writer.writeEntryIfPresent("/Type", "/Annot");
        writer.writeEntryIfPresent("/Subtype", "/Widget");
        // getFieldType returns 1 for /Tx and 2 for /Ch; 0 or any other value gives /Btn.
        String type = getFieldType() == 1 ? "/Tx" : getFieldType() == 2 ? "/Ch" : "/Btn";
        writer.writeEntryIfPresent("/FT", type);
        writer.writeTextIfPresent("/T", name);
        // An annotation flag value of 4 sets the Print bit, so the widget is printed with the
        // page.
        writer.writeIntEntry("/F", 4);
        writer.writeIntEntry("/Ff", getFlags());
        writer.writeRectEntry("/Rect", fieldBounds);
        writer.writeEntryIfPresent("/P", parent.getReference());
        writeDictionary(writer);
        writer.writeDictEnd();
    }

    /** Sets the stroke ("RG") or fill ("rg") colour. */
    final void applyStroke(PdfWriter writer, RgbColor color, boolean stroke) throws Exception {
        // Channels go from 0..255 to 0..1; for example, red 255, green 128 and blue 0 give about
        // "1 0.502 0 RG" when stroke is true.
        writer.writeString(StringUtils4.format("{0} {1} {2} {3} ", PdfWriter.formatFloat(color.getRed() / 255f),
                PdfWriter.formatFloat(color.getGreen() / 255f), PdfWriter.formatFloat(color.getBlue() / 255f),
                stroke ? "RG" : "rg"));
    }

    /** Draws the box's border, inset by half the line width, in the given colour. */
    final void writeAppearance(PdfWriter writer, Bounds box, RgbColor color, float borderWidth) throws Exception {
        applyStroke(writer, color, true);
        // Half the line width is inset on each side so the stroke stays inside the box: width 1 on
        // a box at left 10 and 100 wide draws from 10.5 with width 99.
        float half = borderWidth / 2f;
        writer.writeString(StringUtils4.format("{0} w {1} {2} {3} {4} re s ", PdfWriter.formatFloat(borderWidth),
                PdfWriter.formatFloat(box.getLeft() + half), PdfWriter.formatFloat(box.getTop() + half),
                PdfWriter.formatFloat(box.getWidth() - borderWidth), PdfWriter.formatFloat(box.getHeight() - borderWidth)));
    }

    /** The form's shared font resource for the font, selected with "Tf". */
    final AbstractFontDescriptor createFontResource(PdfWriter writer, Font font) throws Exception {
        // The descriptor comes from the form-wide AcroForm, so its short name in the Tf operator
        // matches the resource the form shares.
        AbstractFontDescriptor descriptor = getContext().getAcroForm().createField(font);
        writer.writeString(StringUtils4.format("/{0} {1} Tf ", descriptor.getShortName(),
                PdfWriter.formatFloat(font.getSize())));
        return descriptor;
    }

    /** Moves to the first baseline, 2 points in from the left. */
    final void writeBaseline(PdfWriter writer, float y) throws Exception {
        // Td is relative to the start of the current line, so this must come first in a text
        // object, before writeTextOffset.
        writer.writeString(StringUtils4.format("2 {0} Td ", PdfWriter.formatFloat(y)));
    }

    /** Moves the next line by the offset, downwards for a negative one. */
    final void writeTextOffset(PdfWriter writer, float offset) throws Exception {
        writer.writeString(StringUtils4.format("0 {0} Td ", PdfWriter.formatFloat(offset)));
    }

    /** Shows the text in the font (Tj). */
    final void writeSelectedValue(PdfWriter writer, String text, AbstractFontDescriptor font) throws Exception {
        font.drawText(text, writer);
        // drawText writes the encoded string operand, and Tj then shows it.
        writer.writeString(" Tj");
    }

    /** The default appearance /DA: font, size and fill colour. */
    final String buildDefaultAppearance(Font font, RgbColor color) throws Exception {
        AbstractFontDescriptor descriptor = getContext().getAcroForm().createField(font);
        // Same font lookup as createFontResource, but returned as the /DA string instead of being
        // written to the stream.
        return StringUtils4.format("/{0} {1} Tf {2} {3} {4} rg", descriptor.getShortName(),
                PdfWriter.formatFloat(font.getSize()), PdfWriter.formatFloat(color.getRed() / 255f),
                PdfWriter.formatFloat(color.getGreen() / 255f), PdfWriter.formatFloat(color.getBlue() / 255f));
    }
}
