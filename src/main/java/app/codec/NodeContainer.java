/*
 * Keeps an ordered list of child ShapeNodes, and every add or insert first sets the child's owner
 * to this container. copy clones the container itself and gives the clone a fresh list, either
 * deep-copied or empty, and apply passes a visitor to each child in list order.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class NodeContainer extends ShapeNode implements Cloneable {
	private ArrayList children = new ArrayList();

	public final void appendAll(ShapeNode[] nodes) {
		for (int i2 = 0; i2 < nodes.length; ++i2) {
			this.append(nodes[i2]);
		}
	}

	public final int childCount() {
		return this.children.size();
	}

	/**
	 * cloneSelf alone would leave the clone sharing this children list, so a new list is always
	 * assigned. With b true each child is copied and owned by the clone; with b false the clone
	 * has no children.
	 */
	public NodeContainer copy(boolean b) {
		final NodeContainer nodeContainer = (NodeContainer) this.cloneSelf();
		ArrayList children;
		if (b) {
			children = new ArrayList();
			for (int i = 0; i < this.children.size(); ++i) {
				final ShapeNode copy = ((ShapeNode) this.children.get(i)).copy();
				copy.setOwner(nodeContainer);
				children.add(i, copy);
			}
		} else {
			children = new ArrayList();
		}
		nodeContainer.children = children;
		return nodeContainer;
	}

	@Override
	protected Object cloneSelf() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public final int indexOf(final ShapeNode shapeNode) {
		return this.children.indexOf(shapeNode);
	}

	public final int append(final ShapeNode shapeNode) {
		shapeNode.setOwner(this);
		return Lists.addAndGetIndex(this.children, shapeNode);
	}

	/**
	 * Out-of-range indexes throw IllegalArgumentException here rather than the list's own
	 * exception; the removed node's owner is left unchanged.
	 */
	public final void removeAt(final int n) {
		if (n < 0 || n >= this.children.size()) {
			throw new IllegalArgumentException("Parameter name: index");
		}
		this.children.remove(n);
	}

	public final void insertArrayAt(int n, final ShapeNode[] array) {
		// n advances with i so the array keeps its order: inserting [a, b] at 1 into [x, y] gives
		// [x, a, b, y].
		for (int i = 0; i < array.length; ++i, ++n) {
			this.insertAt(n, array[i]);
		}
	}

	public final void appendList(final ArrayList list) {
		final Iterator<ShapeNode> iterator = list.iterator();
		while (iterator.hasNext()) {
			this.append(iterator.next());
		}
	}

	@Override
	public void apply(final ElementVisitor elementVisitor) throws Exception {
		// size() is read on each pass, so children appended during the visit are visited too.
		for (int i = 0; i < this.children.size(); ++i) {
			((ShapeNode) this.children.get(i)).apply(elementVisitor);
		}
	}

	public final ShapeNode childAt(final int n) {
		return (ShapeNode) this.children.get(n);
	}

	public final void insertListAt(int n, final ArrayList list) {
		if (list.size() == 0) {
			return;
		}
		final Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			this.insertAt(n, (ShapeNode) iterator.next());
			++n;
		}
	}

	public final void insertAt(final int n, final ShapeNode shapeNode) {
		shapeNode.setOwner(this);
		this.children.add(n, shapeNode);
	}

	@Override
	public ShapeNode copy() {
		return this.copy(true);
	}

	public final void clear() {
		this.children.clear();
	}
}
