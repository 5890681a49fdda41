/*
 * Immutable integer range with a mark value. getEnd returns start + length, so start 5 and length
 * 3 give 8.
 */
package app.codec;

public final class Segment {
	private int start;
	private int length;
	private int mark;

	public Segment(int start, int length, int mark) {
		this.start = start;
		this.length = length;
		this.mark = mark;
	}

	public final int getLength() {
		return length;
	}

	public final int getEnd() {
		return start + length;
	}

	public final int getMark() {
		return mark;
	}

	public final int getStart() {
		return start;
	}
}
