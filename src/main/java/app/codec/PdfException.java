/*
 * A ParseException2 whose message can carry the parse location where it arose.
 */
package app.codec;

public class PdfException extends ParseException2 {
	protected final String message;

	public PdfException(String message) {
		super(message);
		this.message = message;
	}

	@Override // ParseException2
	public String getMessage() {
		// With a location, the message is the stored text, a line separator and " at " plus the
		// location. Without one, or when the location's text is null, the superclass message is
		// used.
		ParseLocator location = getLocation();
		String locationString = location == null ? null : location.toString();
		if (locationString == null) {
			return super.getMessage();
		}
		StringBuilder sb = new StringBuilder(message.length() + locationString.length() + 20);
		sb.append(message);
		TextUtils2.appendLineSeparator(sb);
		return sb.append(" at ").append(locationString).toString();
	}

	@Override // Object
	public String toString() {
		return getClass().getName() + ": " + getMessage();
	}

	/**
	 * Takes the cause's message as its own, which may be null.
	 */
	public PdfException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.message = cause.getMessage();
	}

	public PdfException(String message, ParseLocator location) {
		super(message, location);
		this.message = message;
	}
}
