/*
 * Carries the state shared while one document is written. Most queries are forwarded to the owning
 * PdfDocument or to the writer options. It also owns its own object table, two GraphicsStateWriter
 * instances, a structure registry, an id counter, a threshold and the set of field names already
 * handed out.
 */
package app.codec;

import java.util.HashMap;

public final class FormContext {
    private GraphicsStateWriter cache;
    private float threshold;
    private CharClassBuilder objectTable;
    private PdfDocument owner;
    private int idCounter;
    private GraphicsStateWriter buffer;
    private PdfWriterOptions options;
    /**
     * Used as a set: keys are the names taken, values are always null.
     */
    private HashMap usedNames;
    private StructureRegistry document = new StructureRegistry();

    public FormContext(PdfDocument owner, PdfWriterOptions options) {
        cache = new GraphicsStateWriter();
        // Starts at the lowest finite float, -Float.MAX_VALUE, so any finite value compares above
        // it until setThreshold is called.
        threshold = -3.4028235E+38f;
        objectTable = new CharClassBuilder();
        this.owner = owner;
        buffer = new GraphicsStateWriter();
        this.options = options;
        usedNames = new HashMap();
    }

    final GraphicsStateWriter getCache() {
        return cache;
    }

    /** The cross-reference table: where each object number was written. */
    public final CharClassBuilder getObjectTable() {
        return objectTable;
    }

    /** The writer options, under the name the object writers use. */
    final PdfWriterOptions getSettings() {
        return options;
    }

    /** The document's encryption handler once the first page has made it, else null. */
    final StandardEncryption getEncryption() {
        return options.hasEncryption() ? owner.getEncryption() : null;
    }

    /** What the pages record for the structure tree. */
    final StructureRegistry getDocument() {
        return document;
    }

    /** Whether the document is tagged: it then writes a structure tree and marked content. */
    final boolean isTagged() {
        return owner.isTagged();
    }

    final boolean isPdfA() {
        return options.isPdfA();
    }

    public final PdfWriterOptions getOptions() {
        return options;
    }

    final float getThreshold() {
        return threshold;
    }

    final AcroForm getAcroForm() {
        return owner.getAcroForm();
    }

    final boolean hasPdfALevel() {
        return options.hasPdfALevel();
    }

    final boolean isForceFontEmbedding() {
        return options.isForceFontEmbedding();
    }

    final NodeProperties getInfo() {
        return owner.getInfo();
    }

    final TreeBuilder getTreeBuilder() {
        return owner.getSettings();
    }

    final PageTree getPageTree() {
        return owner.getPageTree();
    }

    /**
     * Pre-increments, so the first id is 1 and each call yields the next one; past
     * Integer.MAX_VALUE it wraps to negative.
     */
    final int nextId() {
        return ++idCounter;
    }

    final FieldRegistry getFieldRegistry() {
        return owner.getAnnotations();
    }

    final void log(String msg) {
        options.getReporter().report(2, 5, msg);
    }

    final ResourceRegistry getFonts() {
        return owner.getOutlines();
    }

    final String getLanguage() {
        return owner.getLanguage();
    }

    final void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Names that PdfUtils.hasText rejects become "AcroFormField". The first use of a name is
     * recorded and returned unchanged; later uses get the id appended through the pattern {0}_{1},
     * and that suffixed form is not recorded. For example, "Total" with ids 4 and then 9 gives
     * "Total", then "Total_9".
     */
    final String uniqueFieldName(String name, int id) {
        if (!PdfUtils.hasText(name)) {
            name = "AcroFormField";
        }

        if (usedNames.containsKey(name)) {
            name = StringUtils4.format("{0}_{1}", name, id);
        } else {
            usedNames.put(name, null);
        }

        return name;
    }

    final GraphicsStateWriter getBuffer() {
        return buffer;
    }

    final ResourceRegistry getOutlines() {
        return owner.getOutlines();
    }
}
