/*
 * Node of a mutable tree holding a value, a parent link, a depth, an index and a selection flag;
 * addChild links a node below this one and sets its depth.
 */
package app.codec;

import java.util.ArrayList;

final class TreeNode4 {
    private Object value;
    private TreeNode4 parent;
    private ArrayList children;
    private int depth;
    private int index;
    private boolean selected;

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setValue(Object customizationOption) {
        this.value = customizationOption;
    }

    public final void addChild(TreeNode4 customizationOptionTree) {
        customizationOptionTree.parent = this;
        // Only the added node's depth is set; nodes already below it keep their stored depths.
        customizationOptionTree.depth = this.depth + 1;
        Lists.addAndGetIndex(this.children, customizationOptionTree);
    }

    public final Object getValue() {
        return this.value;
    }

    /**
     * resetDepth and clearParent together turn a node into a root.
     */
    public final void resetDepth() {
        this.depth = 0;
    }

    public final ArrayList getChildren() {
        return this.children;
    }

    public final void clearParent() {
        this.parent = null;
    }

    public final void setSelected(boolean b) {
        this.selected = b;
    }

    public final TreeNode4 getParent() {
        return this.parent;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getDepth() {
        return this.depth;
    }

    /**
     * addChild never sets the index; callers assign it.
     */
    public final void setIndex(int n) {
        this.index = n;
    }

    {
        this.children = new ArrayList();
    }
}
