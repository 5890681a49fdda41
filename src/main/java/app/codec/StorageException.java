/*
 * Checked exception whose optional cause lives in its own field, which getCause returns instead of
 * the base cause.
 */
package app.codec;

public class StorageException extends Exception {
	private Throwable cause;

	public StorageException(String message) {
		super(message);
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}

	public StorageException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}
}
