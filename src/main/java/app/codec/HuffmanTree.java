/*
 * Builds a tree in which a node's index sets its level. insertNode climbs from the last inserted
 * node to the nearest node with a lower index and attaches the new node there. When wrapping is
 * on, it fills skipped levels with added nodes. A numeric node's level is its length plus one. A
 * symbol's level comes from a table loaded from the config's font state, or from the left margin
 * if its name is not in that table. Nodes whose index is at or below the right margin are marked
 * as selected.
 */
package app.codec;

import java.util.Map;

final class HuffmanTree {
	private DeviceColorSpace symbolCounts = new DeviceColorSpace(false);
	private TextState config;
	private TreeNode4 root;
	private TreeNode4 current;

	public HuffmanTree(TextState settings) {
		config = settings;
		root = new TreeNode4();
		root.setIndex(0);
		root.resetDepth();
		current = root;
		populateCounts();
	}

	private void insertNode(TreeNode4 node) {

		// Nodes with an index at or below the root's index of 0 are detached instead of being
		// added.
		if (node.getIndex() <= root.getIndex()) {
			node.clearParent();
		} else {
			node.setSelected(node.getIndex() <= config.getRightMargin());
			// Stops at the root at the latest, because the root has index 0 and this node's index
			// is positive.
			while (node.getIndex() <= current.getIndex()) {
				current = current.getParent();
			}
			if (config.isWrapEnabled()) {
				// Adds nodes whose index equals their own depth until the node fits one level
				// below current.
				while (node.getIndex() > current.getDepth() + 1) {
					TreeNode4 intermediate = new TreeNode4();
					current.addChild(intermediate);
					intermediate.setIndex(intermediate.getDepth());
					intermediate.setSelected(intermediate.getDepth() <= config.getRightMargin());
					current = intermediate;
				}
			}
			current.addChild(node);
			current = node;
		}
	}

	private void populateCounts() {
		for (Map.Entry entry : (Iterable<Map.Entry>) config.getFontState()) {
			String name = NamedObject.normalize((String) entry.getKey());
			symbolCounts.put(name, entry.getValue());
		}
	}

	public final TreeNode4 getRoot() {
		return root;
	}

	public final boolean addNumericNode(NumericNode numeric, Object value) {

		// Lengths at or above the top margin are rejected and add no node.
		if (numeric.getLength() >= config.getTopMargin()) {
			return false;
		} else {
			TreeNode4 node = new TreeNode4();
			node.setIndex(numeric.getLength() + 1);
			node.setValue(value);
			insertNode(node);
			return true;
		}
	}

	public final boolean addSymbol(NamedObject symbol, Object value) {
		int intValue;
		if (symbolCounts.containsKey(symbol.getNormalizedName())) {
			intValue = (Integer) symbolCounts.get(symbol.getNormalizedName());
		} else {
			intValue = config.getLeftMargin();
		}
		// A level of 0 or a hidden symbol rejects the node.
		if (intValue != 0 && !symbol.isHidden()) {
			TreeNode4 node = new TreeNode4();
			node.setIndex(intValue);
			node.setValue(value);
			insertNode(node);
			return true;
		} else {
			return false;
		}
	}
}
