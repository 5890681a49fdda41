package app.codec;

/**
 * A reported problem: message, location, severity (1 warning, 2 error, 3 fatal) and type.
 */
public final class ErrorRecord {
    private ParseLocator location;
    private final String message;
    private final int severity;
    private String type;

    public ErrorRecord(ParseLocator location, String message) {
        this(location, message, 2);
    }

    public ErrorRecord(ParseLocator location, String message, int severity) {
        this.location = location;
        this.message = message;
        this.severity = severity;
    }

    public ParseLocator getLocation() {
        return location;
    }

    /** The location handed to exceptions made from this record. */
    public ParseLocator getHandler() {
        return location;
    }

    public void setLocation(ParseLocator location) {
        this.location = location;
    }

    public String getName() {
        return message;
    }

    public int getSeverity() {
        return severity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
