/*
 * An IllegalStateException holding its cause in its own field; getCause returns null after the
 * one-argument constructor.
 */
package app.codec;

public final class PdfStateException extends IllegalStateException {
	private Throwable cause;

	public PdfStateException(String message) {
		super(message);
	}

	@Override // java.lang.Throwable
	public final Throwable getCause() {
		return this.cause;
	}

	public PdfStateException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}
}
