package app.codec;

/**
 * A document node carrying a boolean flag.
 */
public final class BooleanNode extends ParentNode {
	private boolean enabled;

	/**
	 * Constructs an instance.
	 *
	 * @param enabled the flag.
	 */
	public BooleanNode(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void accept(DocumentVisitor visitor) {
		// onPicture runs before the children are visited and onSpace after them.
		visitor.onPicture(this);
		super.accept(visitor);
		visitor.onSpace();
	}

	/**
	 * Returns the flag.
	 *
	 * @return the flag.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}
