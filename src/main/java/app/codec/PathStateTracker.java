/*
 * Records path points into segment lists after mapping them through the current graphics
 * transform, and pushes finished lists onto a ClipNode stack. moveTo and lineTo append to the
 * current list. closeCurrent and commitCurrent push that list only while tracking is enabled.
 * restoreSnapshot turns the stack into the snapshot and disables tracking, while reset re-enables
 * tracking with empty state. createState and restoreState carry all four pieces of state in a
 * StateHolder.
 */
package app.codec;

final class PathStateTracker {
	
	private boolean enabled;
	private ClipNode snapshot;
	private ClipNode undoStack;
	private LongRangeList current;
	private GraphicsState graphics;
	
	/**
	 * enabled is left false here, so commits are ignored until reset is called.
	 */
	public PathStateTracker(GraphicsState graphics) { 
		this.undoStack = new ClipNode();
		this.current = new LongRangeList();
		this.graphics = graphics;
	}
	
	// Starts a new segment list when the point does not continue the current one
	private void recordPoint(long point) {
		// An empty current list is simply extended; otherwise the last stored value and the new
		// point are compared.
		if (current.childCount() == 0) return;
		long prev = current.lastValue();
		boolean isNewPath;
		
		// A point continues the list only when both its x (low-bits float) and y (high float)
		// approximately equal the previous point's.
		isNewPath = !(MathUtils.approxEquals(Float.intBitsToFloat((int)prev), Float.intBitsToFloat((int)point)
		) && MathUtils.approxEquals(
			PointPacking.highFloat(prev),
			PointPacking.highFloat(point)
		));
		if (isNewPath) {
			// Unlike commitCurrent, this push does not check enabled.
			undoStack.append(current);
			current = new LongRangeList();
		}
	}
	
	private long[] copyArray(long[] array) {
		long[] copy = new long[array.length];
		System.arraycopy(array, 0, copy, 0, array.length);
		// The copy is what gets mapped to device space and recorded, never the caller's array.
		graphics.getGraphics().transformPoints(copy);
		return copy;
	}
	
	public final void commitPending() {
		if (this.snapshot == null) return;
		// Marks every list in the snapshot as closed; does nothing when there is no snapshot.
		for (int i = 0; i < snapshot.childCount(); i++) {
			((LongRangeList) snapshot.childAt(i)).setClosed(true);
		}
	}
	
	public final boolean isEnabled() { return this.enabled; }
	
	public final void restoreSnapshot() {
		// The open list is pushed first so it becomes part of the snapshot; undoStack then stays
		// null until reset.
		commitCurrent();
		this.snapshot = undoStack;
		this.enabled = false;
		this.undoStack = null;
	}
	
	public final ClipNode getSnapshot() { return this.snapshot; }
	
	public final void moveTo(long[] xy) { 
		xy = copyArray(xy);
		recordPoint(xy[0]);
		current.addQuads(xy);
	}
	
	public final void commitCurrent() {
		if (!this.enabled) return;
		// An empty current list is never pushed, so the stack holds no empty segments.
		if (current.childCount() == 0) return;
		undoStack.append(current);
		current = new LongRangeList();
	}
	
	public final void clearSnapshot() { this.snapshot = null; }
	
	public final void disable() {
		this.snapshot = null;
		this.enabled = false;
		this.undoStack = null;
	}
		
	public final void lineTo(long[] xy) {
		xy = copyArray(xy);
		recordPoint(xy[0]);
		current.addArray(xy, false);
	}
	
	public final StateHolder createState() {
		StateHolder value = new StateHolder();
		value.setFlag(this.enabled);
		value.setThird(this.current != null ? current.copy2() : null);
		value.setFirst(undoStack != null ? undoStack.duplicate() : null);
		value.setSecond(snapshot != null ? snapshot.duplicate() : null);
		return value;
	}
	
	public final void reset() {
		this.snapshot = null;
		this.enabled = true;
		this.undoStack = new ClipNode();
		this.current = new LongRangeList();
	}
	
	public final void restoreState(StateHolder value) {
		// Installs the holder's objects as they are; a holder carrying null for current leaves
		// current null.
		this.enabled = value.isFlagSet();
		this.current = value.getThird();
		this.undoStack = value.getFirst();
		this.snapshot = value.getSecond();
	}
	
	public final void closeCurrent() {
		if (!this.enabled) return;
		if (current.childCount() == 0) return;
		// The list is marked closed before being pushed onto undoStack.
		current.setClosed(true);
		commitCurrent();
	}
}
