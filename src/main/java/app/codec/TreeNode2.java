/*
 * Binary tree node with parent links. setLeft and setRight set the child's parent pointer, and
 * updateWeight recomputes each full node as the sum of its children's weights.
 */
package app.codec;

final class TreeNode2 {
	public int depth;

	public long weight;

	public int symbol;

	public TreeNode2 left;

	public TreeNode2 right;

	public TreeNode2 parent;

	public final void setRight(TreeNode2 value) {
		this.right = value;
		value.parent = this;
	}

	public final boolean hasMissingChild() {
		return this.left == null || this.right == null;
	}

	public final void updateWeight() {
		// A node lacking either child keeps its own weight, so leaves act as weight sources.
		if (this.hasMissingChild()) return;
		this.left.updateWeight();
		this.right.updateWeight();
		this.weight = this.left.weight + this.right.weight;
	}

	public final void setLeft(TreeNode2 value) {
		this.left = value;
		value.parent = this;
	}
}
