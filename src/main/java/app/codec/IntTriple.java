/*
 * Holds three ints fixed at construction; the class has no setters, so a triple never changes once
 * built.
 */
package app.codec;

public final class IntTriple {
	private int first;
	private int second;
	private int third;

	public IntTriple(final int first, final int second, final int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public final int getFirst() {
		return this.first;
	}

	public final int getThird() {
		return this.third;
	}

	public final int getSecond() {
		return this.second;
	}
}
