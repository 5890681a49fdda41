/*
 * Writes a PDF document information dictionary: six text entries and two dates from the document's
 * info properties, then, when the custom properties mode is 1, one entry for each info attribute,
 * named after its key. A custom key equal to a standard key is logged and skipped, so it cannot
 * duplicate that entry.
 */
package app.codec;

import java.util.Map;

public final class DocumentInfoWriter extends Container {

    /**
     * The nine standard names; here they serve only to reject custom keys.
     */
    private String[] standardKeys = {"Title", "Author", "Subject", "Keywords", "Creator", "Producer", "CreationDate", "ModDate", "Trapped"};

    public DocumentInfoWriter(FormContext context) {
        super(context);
    }

    @Override
    protected final void writeContent(PdfWriter writer) throws Exception {
        writer.writeDictStart();
        NodeProperties properties = getDocument().getInfo();

        writer.writeTextIfPresent("/Title", properties.getDocumentTitle());
        writer.writeTextIfPresent("/Author", properties.getAuthor());
        writer.writeTextIfPresent("/Subject", properties.getSubject());
        writer.writeTextIfPresent("/Keywords", properties.getKeywords());
        writer.writeTextIfPresent("/Creator", properties.getCreator());
        writer.writeTextIfPresent("/Producer", properties.getProducer());

        writer.writeDateEntry("/CreationDate", properties.getCreationDate());
        writer.writeDateEntry("/ModDate", properties.getModificationDate());

        if (getDocument().getOptions().getCustomPropertiesMode() == 1) {
            for (Map.Entry entry : (Iterable<Map.Entry>) getDocument().getInfo().getAttributes()) {
                String key = entry.getKey().toString();
                // Custom properties may not reuse the standard info keys
                if (ArrayUtils4.containsString(standardKeys, key)) {
                    getDocument().log("Name of custom property " + key + " is not valid");
                    continue;
                }
                // The key becomes a PDF name through the slash prefix, e.g. key Department gives
                // /Department.
                writer.writeTextIfPresent("/" + key, entry.getValue().toString());
            }
        }
        writer.writeDictEnd();
    }
}
