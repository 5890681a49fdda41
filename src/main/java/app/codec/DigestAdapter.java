/*
 * Adapts a Digest to MessageDigestState. Writes always read the buffer from offset 0, and read
 * stores the final hash at the start of the buffer.
 */
package app.codec;

final class DigestAdapter implements MessageDigestState {
	private Digest digest;

	DigestAdapter(Digest digest) {
		this.digest = digest;
	}

	@Override
    public final int size() {
		return digest.getDigestSize();
	}

	@Override
    public final void write(byte[] buffer, int length) {
		digest.update(buffer, 0, length);
	}

	@Override
    public final int read(byte[] buffer) {
		return digest.doFinal(buffer, 0);
	}

	@Override
    public final void reset() {
		digest.reset();
	}
}
