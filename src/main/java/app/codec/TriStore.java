package app.codec;

final class TriStore {
	private BinaryReader first; 
	private BinaryReader second;
	private BinaryReader third;

	TriStore(final DataStream anchor, final DataStream skewX, final DataStream skewY) {
		this.first = new BinaryReader(anchor);
		this.second = new BinaryReader(skewX);
		this.third = new BinaryReader(skewY);
	}

	/**
	 * Returns the reader over skewY. getThird returns the one over anchor.
	 */
	final BinaryReader getFirst() {
		return this.third;
	}

	final BinaryReader getThird() {
		return this.first;
	}

	final BinaryReader getSecond() {
		return this.second;
	}
}
