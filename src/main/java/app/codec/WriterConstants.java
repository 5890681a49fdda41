/*
 * Supplies the fixed values WriterOptions returns for newLine and indentString when they are
 * unset.
 */
package app.codec;

/**
 * Defaults of indented XML output: CR LF line breaks and two-space indentation.
 */
public final class WriterConstants {
    private WriterConstants() {
    }

    public static String getNewLine() {
        return "\r\n";
    }

    public static String getIndentString() {
        return "  ";
    }
}
