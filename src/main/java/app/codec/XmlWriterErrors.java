/*
 * Builds every writer error as a ParseException2 and throws it; throwMsg and throwFormattedArg
 * only forward, and the formatted forms pass the pattern and its one argument through
 * MessageFormat.
 */
package app.codec;

import java.text.MessageFormat;

/**
 * Throws the writers' ParseException2 with a plain or formatted message.
 */
public final class XmlWriterErrors {
    private XmlWriterErrors() {
    }

    public static void throwError(String message) throws ParseException2 {
        throw new ParseException2(message);
    }

    public static void throwMsg(String message) throws ParseException2 {
        throwError(message);
    }

    /**
     * A pattern of bad {0} with the argument 7 throws the message bad 7.
     */
    public static void throwFormatted(String pattern, Object arg) throws ParseException2 {
        throwError(MessageFormat.format(pattern, arg));
    }

    public static void throwFormattedArg(String pattern, Object arg) throws ParseException2 {
        throwFormatted(pattern, arg);
    }
}
