/*
 * Supplies a single CustomCharset as a CharsetProvider. charsetForName upper-cases the requested
 * name and checks it against each charset's name and aliases, returning null for a null or empty
 * name or when nothing matches.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class BuiltinCharsetProvider extends CharsetProvider {
  private final List<CustomCharset> charsets;

  public BuiltinCharsetProvider() {
    this.charsets = Arrays.asList(new CustomCharset());
  }

  @Override
  public final Charset charsetForName(String str) {
    if (StringUtils4.isNullOrEmpty(str)) {
      return null;
    }
    // The stored name and aliases are compared unchanged, so only upper-case entries can ever
    // match.
    String upper = str.toUpperCase();
    Iterator<CustomCharset> it = this.charsets.iterator();
    while (it.hasNext()) {
      Charset next = it.next();
      if (next.name().equals(upper) || next.aliases().contains(upper)) {
        return next;
      }
    }
    return null;
  }

  @Override
  public final Iterator charsets() {
    return this.charsets.iterator();
  }
}
