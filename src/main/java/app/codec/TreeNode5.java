/*
 * Mutable node record with only public fields, which callers link and update directly.
 */
package app.codec;

final class TreeNode5 {
    public TreeNode5 parent;
    public int count;
    public boolean red;
    public Node2 leftLink;
    public TreeNode5 right;
    public int key;
    public Node2 minChild;
    public Node2 maxChild;
}
