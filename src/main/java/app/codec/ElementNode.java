package app.codec;

/**
 * A document node holding a list.
 */
public final class ElementNode extends ParentNode {
	private IntList children2 = new IntList();

	@Override
	public final void accept(DocumentVisitor visitor) {
		// onShape runs before the children and onImage after them.
		visitor.onShape(this);
		super.accept(visitor);
		visitor.onImage();
	}

	/**
	 * Returns the list held by this node.
	 *
	 * @return the list.
	 */
	public final IntList getChildren() {
		return children2;
	}


}
