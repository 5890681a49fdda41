package app.codec;

import java.util.ArrayList;

/**
 * Splits a list of segments into runs.
 * It retains state during a single segment layout operation.
 */
public class SegmentAccumulator implements ListTransformer {
	// Store state variables.
	private double sum;
	private int position;
	private double weight;
	private int lastPosition;
	private ArrayList result;
	private ArrayList segments;
	
	@Override
	public final ArrayList transform(ArrayList segments, ValueSource weight) throws Exception {
		this.result = new ArrayList();
		this.segments = segments;
		
		// Each pass emits one LineLayout covering segments from lastPosition up to position, then
		// starts a new run with a zero sum.
		for (this.position=0, this.lastPosition=0, this.sum=0.0;
				this.position < this.segments.size();) {
			// The weight is read again for every run.
			this.weight = weight.value();
			// The loop ends only once position reaches the end of the list. When isAtEnd is true
			// no segment is consumed here, so the subclass must move position.
			if (!isAtEnd()) {
				// A line break ends the run early.
				if (!advanceSegment())
					accumulateRun();
			}
			// Create a LineLayout within the SubList view of the list.
			SubListCursor cursor = new SubListCursor(segments);
			cursor.setOffset(this.lastPosition);
			cursor.setEnd(this.position);
			LineLayout layout = new LineLayout(cursor);
			Lists.addAndGetIndex(this.result, layout);
			this.lastPosition = this.position;
			this.sum = 0.0;
		}
		return this.result;
	}

	/**
	 * Checks whether a segment of the given width exceeds the limit.
	 * Subclasses override this.
	 */
	protected boolean exceedsLimit(double segmentWidth) {
		// Subclasses must override this and isAtEnd. The base versions always throw.
		throw new NullPointerException();
	}
	
	protected boolean isAtEnd() throws Exception {
		throw new NullPointerException();
	}
	
	protected final double getWeight() {
		return this.weight;
	}
	
	protected final void setSum(double s) {
		this.sum = s;
	}
	
	protected final double getSum() {
		return this.sum;
	}
	
	protected final ArrayList getSegments() {
		return this.segments;
	}
	
	protected final int getPosition() {
		return this.position;
	}
	
	protected final void setPosition(int position) {
		this.position = position;
	}
	
	private boolean advanceSegment() {
		// Accumulate the length of the next section
		while (this.position < this.segments.size()) {
			DoubleState segment = (DoubleState) this.segments.get(this.position);

			int type = segment.getType();
			// Check if break found
			if (type == 2) {
				// found line break. Break output list here
				this.position++;
				return true;
			}
			double width = segment.getNaturalWidth();
			// Check width caused an overflow
			if (this.exceedsLimit(width)) break;
			// Add the width to the sum
			this.sum += width;
			this.position++;
		}
		return false;
	}
	
	protected void accumulateRun() {
		// Accumulate the length of the next section
		while (this.position < this.segments.size()) {
			DoubleState obj = (DoubleState) this.segments.get(this.position);

			if (obj.getType() != 1) break;
			this.sum += obj.getNaturalWidth();
			this.position++;
		}
	}
}
