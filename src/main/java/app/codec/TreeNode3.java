package app.codec;

import java.util.ArrayList;

/**
 * Tree node with parent and next-sibling links. getChildren returns the live list, and the setters
 * never touch any child list.
 */
public final class TreeNode3 {
    private TreeNode3 nextSibling;
    private TreeNode3 parent;
    
    private ArrayList children;
    
    {
        children = new ArrayList();
    }

    public final ArrayList getChildren() {
        return children;
    }

    public final TreeNode3 getParent() {
        return parent;
    }

    public final TreeNode3 getNextSibling() {
        return nextSibling;
    }

    public final void setNextSibling(TreeNode3 nextSibling) {
        this.nextSibling = nextSibling;
    }
    
    public final void setParent(TreeNode3 parent) {
        this.parent = parent;
    }
}
