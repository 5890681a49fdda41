/*
 * Exception for parse failures that can carry its own cause field and a ParseLocator; the locator
 * constructor puts the row and column into the message.
 */
package app.codec;

public class ParseException2 extends Exception {
    protected ParseLocator location;
    protected Throwable cause;

    public final ParseLocator getLocation() {
        return this.location;
    }

    public ParseException2(String message) {
        super(message);
    }

    public ParseException2(Throwable e) {
        // No message goes to the superclass here, so getMessage returns null.
        this.cause = e;
    }

    public ParseException2(String message, Throwable e) {
        super(message);
        this.cause = e;
    }

    public ParseException2(String message, ParseLocator parseLocator) {
        super("ParseError at [row,col]:[" + parseLocator.getLineNumber() + "," + parseLocator.getColumnNumber() + "]\n" + "Message: " + message);
        this.location = parseLocator;
    }
}
