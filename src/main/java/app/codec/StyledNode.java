/*
 * Container node that also carries a transform, a clip, a link and a hidden flag. Copies run the
 * NodeContainer copy and then deep-copy transform and clip, and apply calls endVisit before the
 * children and beginVisit after them.
 */
package app.codec;

public final class StyledNode extends NodeContainer implements WriterPair, Cloneable {
	private PdfNameEntry link;
	private ClipNode clip;
	private AffineMatrix transform;
	private boolean hidden;

	/**
	 * Deep-copies transform and clip. link and hidden keep the values the clone copied, so link
	 * stays shared.
	 */
	private StyledNode copyFieldsInto(final StyledNode styledNode) {
		if (this.transform != null) {
			styledNode.transform = this.transform.copy();
		}
		if (this.clip != null) {
			styledNode.clip = (ClipNode) this.clip.copy();
		}
		return styledNode;
	}

	@Override
	public final ClipNode getClip() {
		return this.clip;
	}

	@Override
	public final AffineMatrix getTransform() {
		return this.transform;
	}

	/**
	 * super.copy(b) obtains the clone through this class's cloneSelf, then copyFieldsInto detaches
	 * transform and clip from this node.
	 */
	@Override
	public final NodeContainer copy(final boolean b) {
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

	public final PdfNameEntry getLink() {
		return this.link;
	}

	/**
	 * Unlike copy, this skips the child list handling and copyFieldsInto.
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

	public final void setTransform(final AffineMatrix transform) {
		this.transform = transform;
	}

	/**
	 * copy(true) already applies copyFieldsInto, so transform and clip come back as fresh copies
	 * of this node's values.
	 */
	@Override
	public final ShapeNode copy() {
		return this.copyFieldsInto((StyledNode) this.copy(true));
	}

	public final void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	public final void setClip(final ClipNode clip) {
		this.clip = clip;
	}

	public final void setLink(final PdfNameEntry link) {
		this.link = link;
	}
}
