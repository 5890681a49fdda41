/*
 * Wraps another Collator and removes dash-like characters and ASCII spaces before every comparison
 * and key. For example, "co-op", "co op" and "coop" all compare equal. hashCode follows the
 * delegate.
 */
package app.codec;

import java.text.CollationKey;
import java.text.Collator;

public final class NormalizingCollator extends Collator {

	private final Collator delegate;

	public NormalizingCollator(Collator delegate) {
		this.delegate = delegate;
	}

	@Override
	public final int compare(String source, String target) {
		return delegate.compare(stripDashes(source), stripDashes(target));
	}

	@Override
	public final CollationKey getCollationKey(String source) {
		return delegate.getCollationKey(stripDashes(source));
	}

	@Override
	public final int hashCode() {
		return delegate.hashCode();
	}

	private static String stripDashes(String value) {
		// Strings that StringUtils4.isNullOrEmpty accepts are passed through untouched.
		if (StringUtils4.isNullOrEmpty(value)) {
			return value;
		}
		char[] chars = value.toCharArray();
		StringBuilder result = new StringBuilder();
		for (int ch = 0; ch < chars.length; ++ch) {
			switch (chars[ch]) {
				case '-':
				case '\u00ad':
				case '\u2010':
				case '\u2011':
				case '\u2012':
				case '\u2013':
				case '\u2014':
				case '\u2015':
				case '\u2212':
				// Only the plain space is dropped; tabs and other whitespace are kept.
				case ' ':
					break;
				default:
					result.append(chars[ch]);
					break;
			}
		}
		return result.toString();
	}
}
