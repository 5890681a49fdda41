/*
 * Groups the text runs of a cell's candidates into typed annotation groups, in order. parse resets
 * the result list and passes each candidate that is a TextSource to collect. collect parses the
 * component into runs and adds each run to the newest group. It starts a new group whenever a run
 * does not fit that group. The newest group is carried over between components, so one group can
 * take runs from several components.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class AnnotationCollector {
    public AnnotationCollector(ContextProvider options) {
        root = options;
    }

    private void collect(TextSource component) throws Exception {
        DoubleState currentAnnot = null;
        if (results.size() > 0) {
            // The newest result must be a DoubleState or this cast throws; it lets a group
            // continue from the previous component.
            currentAnnot = (DoubleState) results.get(results.size() - 1);
        }
        java.util.ArrayList<Sized2> list = new TextRunParser(root).parse(component);
        for (Sized2 i : list) {
            // A new group starts when there is none, when the current one has type 2, or when a
            // run's depth does not match its type 0 or type 1 group; an unknown depth throws only
            // when a group must be created.
            if (currentAnnot == null ||
                    currentAnnot.getType() == 2 ||
                    currentAnnot.getType() == 0 && i.getDepth() != 0 ||
                    currentAnnot.getType() == 1 && i.getDepth() != 1) {
                switch (i.getDepth()) {
                    case 0:
                    case 3:
                        currentAnnot = new DefaultTypeNode();
                        break;
                    case 1:
                        currentAnnot = new CcittFilterType();
                        break;
                    case 2:
                        currentAnnot = new DoubleValue();
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                Lists.addAndGetIndex(results, currentAnnot);
            }
            TextBlock te = ClassCache.find(currentAnnot, TextBlock.class);
            if (te != null) {
                te.addElement(i);
            }
        }
    }

    public final ArrayList parse(PointHolder cell) throws Exception {
        results = new ArrayList();
        Iterator iterator = cell.getCandidates().iterator();
        while (iterator.hasNext()) {
            TextSource component = ClassCache.find(iterator.next(), TextSource.class);
            if (component == null) continue;
            collect(component);
        }
        return results;
    }

    private ArrayList results;
    private ContextProvider root;
}
