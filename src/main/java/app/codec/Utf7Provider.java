/*
 * Exposes one shared UTF-7 Charset instance through the JDK's CharsetProvider hook, so Charset
 * lookups by name can find it. Every successful lookup returns that same instance.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Supplies UTF-7 (RFC 2152), which the JDK lacks, as a Base64Alphabet charset that writes the
 * optional direct characters in base64.
 */
public final class Utf7Provider extends CharsetProvider {

    private final Charset charset = new Base64Alphabet("UTF-7", new String[] { "UTF7", "unicode-1-1-utf-7" }, false);

    @Override
    public final Charset charsetForName(String name) {
        // A null name returns null instead of throwing.
        if (name == null) {
            return null;
        }
        if (charset.name().equalsIgnoreCase(name)) {
            return charset;
        }
        // Aliases match without regard to case, so "utf7" finds the charset through the alias
        // UTF7.
        for (String alias : charset.aliases()) {
            if (alias.equalsIgnoreCase(name)) {
                return charset;
            }
        }
        return null;
    }

    @Override
    public final Iterator<Charset> charsets() {
        // The provider lists exactly one charset.
        return Collections.singletonList(charset).iterator();
    }
}
