/*
 * Passes a message and a cause on to FontIOException and adds no behaviour of its own.
 */
package app.codec;

public final class StorageException2 extends FontIOException {

	public StorageException2(String message, Throwable t) {
		super(message, t);
	}
}
