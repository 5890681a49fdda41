/*
 * An int pair ordered only by order. Rank is ignored when comparing, and any pair sorts after
 * null.
 */
package app.codec;

final class IntPair implements Comparable {
	private int rank;
	private int order;

	IntPair(int rank, int order) {
		this.rank = rank;
		this.order = order;
	}

	final int getOrder() {
		return order;
	}

	final int getRank() {
		return rank;
	}

	@Override
	public final int compareTo(Object o) {
		if (o == null) {
			return 1;
		}
		IntPair other = (IntPair) o;
		return IntUtils.compare(this.order, other.order);
	}
}
