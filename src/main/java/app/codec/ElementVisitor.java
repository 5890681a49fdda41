/*
 * Base visitor whose beginVisit and endVisit hooks, overloaded per node type, all do nothing, so a
 * subclass overrides only the nodes it cares about. finishVisit is likewise empty. Every hook
 * declares a checked Exception, so callers must handle or propagate it.
 */
package app.codec;

public class ElementVisitor {

    public void finishVisit() throws Exception {}

    /**
     * The only hook that returns a value; by default it yields true for every IndexedNode unless a
     * subclass overrides it.
     */
    public boolean endVisit(IndexedNode node) throws Exception {
        return true;
    }

    public void endVisit(PathShape node) throws Exception {}

    public void endVisit(LongRangeList node) throws Exception {}

    public void endVisit(IndexedName2 node) throws Exception {}

    public void endVisit(IndexedEntry node) throws Exception {}

    public void endVisit(ClipNode node) throws Exception {}

    public void endVisit(ResourceNode node) throws Exception {}

    public void endVisit(NumericNode node) throws Exception {}

    public void endVisit(LongNode node) throws Exception {}

    public void endVisit(PageDimension node) throws Exception {}

    public void endVisit(StyledNode node) throws Exception {}

    public void endVisit(LayoutElement node) throws Exception {}

    public void endVisit(TextNode2 node) throws Exception {}

    public void endVisit(ContentStream node) throws Exception {}

    public void endVisit(NamedObject node) throws Exception {}

    public void endVisit(TextNode node) throws Exception {}

    /**
     * Six beginVisit overloads follow, all empty; PackedVector4 has a begin hook but no matching
     * endVisit.
     */
    public void beginVisit(StyledNode styledNode) throws Exception {}

    public void beginVisit(PackedVector4 packedVector4) throws Exception {}

    public void beginVisit(LongRangeList longRangeList) throws Exception {}

    public void beginVisit(IndexedEntry indexedEntry) throws Exception {}

    public void beginVisit(ClipNode clipNode) throws Exception {}

    public void beginVisit(IndexedName2 indexedName2) throws Exception {}
}
