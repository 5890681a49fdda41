/*
 * Base for character writers, where subclasses supply writeString and writeChars. The shared
 * methods route arrays, newlines and whole lines through writeChars, and formatted variants format
 * the text with StringUtils4 before writing it. NULL_WRITER is an instance whose writes, lines and
 * newlines do nothing.
 */
package app.codec;

public abstract class TextWriter {
    public static final TextWriter NULL_WRITER = new NullWriter();
    /**
     * This array is static and mutable, so it is shared by all writers; writeLine handles a
     * one-char or two-char newline directly.
     */
    protected static char[] newLineChars = {'\r', '\n'};

    protected TextWriter() {
    }

    public void close() throws Exception {
        // Passes true to doClose, which does nothing here unless a subclass overrides it.
        doClose(true);
    }

    public void write(char[] cArr) throws Exception {
        if (cArr != null) {
            writeChars(cArr, 0, cArr.length);
        }
    }

    public final void writeFormattedLine(String str, Object obj) throws Exception {
        writeLine(StringUtils4.format(str, obj));
    }

    public final void writeFormattedLine(String str, Object... objArr) throws Exception {
        writeLine(StringUtils4.format(str, objArr));
    }

    public void writeNewLine() throws Exception {
        write(newLineChars);
    }

    public abstract void writeString(String str) throws Exception;

    protected void doClose(boolean z) throws Exception {
    }

    public void flush() throws Exception {
    }

    public void writeLine(String str) throws Exception {
        char[] cArr;
        int i;
        // A null line still writes the newline alone.
        if (str == null) {
            writeNewLine();
            return;
        }
        int length = str.length();
        int length2 = newLineChars.length;
        // A single buffer holds the text followed by the newline, so one writeChars call writes
        // both; for "ab" with the default \r\n the buffer is a, b, \r, \n with length 4.
        char[] cArr2 = new char[length2 + length];
        int i2 = length + length2;
        StringUtils4.copyChars(str, 0, cArr2, 0, length);
        if (length2 == 2) {
            char[] cArr3 = newLineChars;
            cArr = cArr2;
            cArr[length] = cArr3[0];
            i = length + 1;
            cArr[i] = cArr3[1];
        } else if (length2 == 1) {
            cArr2[length] = newLineChars[0];
            cArr = cArr2;
        } else {
            cArr = cArr2;
            System.arraycopy(newLineChars, 0, cArr2, length * 2, length2 * 2);
        }
        writeChars(cArr, 0, i2);
    }

    public abstract void writeChars(char[] cArr, int i, int i2) throws Exception;

    public final void writeFormatted(String str, Object... objArr) throws Exception {
        writeString(StringUtils4.format(str, objArr));
    }

    private static final class NullWriter extends TextWriter {
        NullWriter() {
        }

        @Override
        public final void writeString(String str) {
        }

        @Override
        public final void writeChars(char[] cArr, int i, int i2) {
        }

        @Override
        public final void writeNewLine() {
        }

        @Override
        public final void writeLine(String str) {
        }
    }
}
