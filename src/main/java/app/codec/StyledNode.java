package app.codec;

public final class StyledNode extends NodeContainer implements WriterPair, Cloneable {
	private PdfNameEntry borderInfo;
	private ClipNode backgroundInfo;
	private AffineMatrix layoutInfo;
	private boolean hidden;

	/**
	 * Deep-copies layoutInfo and backgroundInfo. borderInfo and hidden keep the values the clone
	 * copied, so borderInfo stays shared.
	 */
	private StyledNode copyFieldsInto(final StyledNode styledNode) {
		if (this.layoutInfo != null) {
			styledNode.layoutInfo = this.layoutInfo.copy();
		}
		if (this.backgroundInfo != null) {
			styledNode.backgroundInfo = (ClipNode) this.backgroundInfo.copy();
		}
		return styledNode;
	}

	@Override
	public final ClipNode getClip() {
		return this.backgroundInfo;
	}

	@Override
	public final AffineMatrix getTransform() {
		return this.layoutInfo;
	}

	@Override
	public final NodeContainer copy(final boolean b) {
		// Copies the container first, then replaces the shared style objects.
		return this.copyFieldsInto((StyledNode) super.copy(b));
	}

	@Override
	protected final Object cloneSelf() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public final PdfNameEntry getBorderInfo() {
		return this.borderInfo;
	}

	/**
	 * Shallow clone that shares this node's children list, so changes to either list show in both.
	 */
	public final StyledNode copySelf() {
		return (StyledNode) this.cloneSelf();
	}

	@Override
	public final void apply(final ElementVisitor elementVisitor) throws Exception {
		elementVisitor.endVisit(this);
		super.apply(elementVisitor);
		elementVisitor.beginVisit(this);
	}

	public final boolean isHidden() {
		return this.hidden;
	}

	public final void setLayoutInfo(final AffineMatrix layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	@Override
	public final ShapeNode copy() {
		return this.copyFieldsInto((StyledNode) this.copy(true));
	}

	public final void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	public final void setBackgroundInfo(final ClipNode backgroundInfo) {
		this.backgroundInfo = backgroundInfo;
	}

	public final void setBorderInfo(final PdfNameEntry borderInfo) {
		this.borderInfo = borderInfo;
	}
}
