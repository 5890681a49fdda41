/*
 * Wraps three data streams, each in a BinaryReader created once at construction; the getters
 * return those same readers, with second built from skewX and third from skewY.
 */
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

	final BinaryReader getFirst() {
		return this.first;
	}

	final BinaryReader getThird() {
		return this.third;
	}

	final BinaryReader getSecond() {
		return this.second;
	}
}
