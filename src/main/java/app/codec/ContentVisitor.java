/*
 * Base visitor for start, end, done, item, entry, group and leaf events. visitStart, visitDone and
 * visitItem do nothing, while visitEnd, visitEntry, visitGroup and visitLeaf throw a
 * NullPointerException unless overridden.
 */
package app.codec;

public class ContentVisitor {
    public void visitStart() throws Exception {
    }
    
    public void visitEnd() throws Exception {
    	throw null;
    }
    
    public void visitDone() throws Exception {
    }
    
    public void visitItem(PathSegment arg0) throws Exception {
    }
    
    public void visitEntry(Vector32 arg0) throws Exception {
    	throw null;
    }
    
    public void visitGroup(PathSegment arg0) throws Exception {
    	throw null;
    }
    
    public void visitLeaf(ItemGroup arg0) throws Exception {
    	throw null;
    }
}
