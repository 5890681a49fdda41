/*
 * A Charset named GB18030 with the aliases GB-18030 and WINDOWS-54936. Its encoder, decoder and
 * contains test all come from the JDK's GB18030 charset, which is looked up once when the class
 * loads.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * GB18030 under its upper-case name, as BuiltinCharsetProvider looks it up; coding is handed on to
 * the JDK's GB18030 charset.
 */
final class CustomCharset extends Charset {

    private static final Charset JDK_GB18030 = Charset.forName("GB18030");

    CustomCharset() {
        super("GB18030", new String[] { "GB-18030", "WINDOWS-54936" });
    }

    @Override
    public boolean contains(Charset cs) {
        return JDK_GB18030.contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return JDK_GB18030.newDecoder();
    }

    @Override
    public CharsetEncoder newEncoder() {
        return JDK_GB18030.newEncoder();
    }
}
