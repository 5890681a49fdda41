/*
 * Collects shape nodes into a tree rooted at chain, registering itself with the owner store and
 * the handler list at construction. Nodes given to enterSpan go into a transformed subgroup under
 * a lazily created group that is clipped to the owner's value. exitSpan closes that subgroup and
 * adds nodes to the group directly. finish and appendRecord end the current group, so the next
 * node opens a new one.
 */
package app.codec;

final class EntryNode implements Pipeline, LayoutListener {

	private StyledNode chain;
	private StyledNode startedNode;
	private Bounds parentTree;
	private LazyValue ownerStore;
	private HandlerList listener;
	private StyledNode pendingTail;

	public EntryNode(Bounds parentTree, LazyValue ownerStore, HandlerList listener) {
		this.parentTree = parentTree;
		this.ownerStore = ownerStore;
		Lists.addAndGetIndex(ownerStore.getItems(), this);
		this.listener = listener;
		Lists.addAndGetIndex(listener.getHandlers(), this);
		this.chain = new StyledNode();
	}

	/**
	 * Counts as empty only when the loaded value exists and has no children; a null value is not
	 * empty, so nodes are still added.
	 */
	private boolean isEmpty() throws Exception {
		LazyValue store = this.ownerStore;
		return store.loadValue() != null && store.loadValue().childCount() == 0;
	}

	private void ensureStarted() throws Exception {
		if (this.startedNode == null) {
			this.startedNode = new StyledNode();
			this.startedNode.setClip(this.ownerStore.loadValue());
			this.chain.append(this.startedNode);
			this.pendingTail = null;
		}
	}

	@Override
	public final void enterSpan(ShapeNode node) throws Exception {
		if (node != null) {
			if (!isEmpty()) {
				ensureStarted();
				if (this.pendingTail == null) {
					this.pendingTail = new StyledNode();
					// The subgroup's transform is a copy of the listener's current result, taken
					// once when the subgroup opens.
					this.pendingTail.setTransform(this.listener.createResult().copy());
					this.startedNode.append(this.pendingTail);
				}
				this.pendingTail.append(node);
			}
		}
	}

	@Override
	public final void exitSpan(ShapeNode node) throws Exception {
		if (node != null) {
			if (!isEmpty()) {
				this.pendingTail = null;
				ensureStarted();
				this.startedNode.append(node);
			}
		}
	}

	@Override
	public final void start() {
		this.pendingTail = null;
	}

	@Override
	public final void finishLayout() {
		finish(RgbColor.DEFAULT_COLOR);
	}

	@Override
	public final void finish() {
		this.startedNode = null;
	}

	/**
	 * Replaces the whole chain; any color other than the default first adds a rectangle of
	 * parentTree filled with that color.
	 */
	public final void finish(RgbColor color) {
		this.chain = new StyledNode();
		if (!RgbColor.colorsEqual(color, RgbColor.DEFAULT_COLOR)) {
			ClipNode clip = ClipNode.fromRect(this.parentTree);
			clip.setPaint(new ColorSource(color));
			this.chain.append(clip);
		}
		this.startedNode = null;
	}

	public final void appendRecord(ShapeNode node) {
		if (node != null) {
			this.startedNode = null;
			this.chain.append(node);
		}
	}

	public final StyledNode getChain() {
		return this.chain;
	}
}
