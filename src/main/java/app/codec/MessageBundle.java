/*
 * Holds constant message patterns whose placeholders are written as {0}, the form
 * MessageFormatter.format fills in; the class cannot be instantiated.
 */
package app.codec;

/**
 * Message patterns for names rejected by the text writers; {0} is the offending character.
 */
public final class MessageBundle {
    public static final String ERR_EMPTY = "Illegal to pass an empty name";
    public static final String ERR_ILLEGAL_CHAR = "Illegal name character {0}";
    public static final String ERR_ILLEGAL_START = "Illegal first name character {0}";

    private MessageBundle() {
    }
}
