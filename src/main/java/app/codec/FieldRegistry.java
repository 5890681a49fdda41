/*
 * Binds names to fields in one shared dictionary and keeps an ordered list of visitors; applyAll
 * runs each visitor in insertion order on an image, passing it that same dictionary.
 */
package app.codec;

import java.util.ArrayList;

final class FieldRegistry {

    private ArrayList entries;

    private StringDictionary2 table;

    final void register(String name, PdfDestination field) {
        table.set(name, field);
    }

    final void applyAll(AppearanceContext image) throws Exception {
        for (int i = 0; i < entries.size(); i++) {
            ((ShapeVisitor) entries.get(i)).visit(image, table);
        }
    }

    final void addEntry(ShapeVisitor item) {
        Lists.addAndGetIndex(entries, item);
    }

    public FieldRegistry() {
        entries = new ArrayList();
        table = new StringDictionary2(false);
    }

}
