package app.codec;

public final class PrefixedNameSet extends ListFormatter {
	final String[] names;

	/**
	 * Whether each local name is stored together with its prefix, the prefix
	 * coming first.
	 */
	final boolean prefixed;

	public PrefixedNameSet(boolean prefixed, QName[] members) {
		this.prefixed = prefixed;
		int len = members.length;
		if (len == 0)
			throw new IllegalStateException("Trying to construct empty PrefixedNameSet");
		// A prefixed set interleaves prefix and local part, so two members give {p0, l0, p1, l1}.
		names = new String[prefixed ? len + len : len];

		for (int i = 0, p = 0; i < len; i++) {
			QName tq = members[i];
			if (prefixed)
				names[p++] = tq.getPrefix();
			names[p++] = tq.getLocalPart();

		}

	}

	/**
	 * Checks whether the local part (and, for a prefixed set, the prefix) of the
	 * given name is in this set. Strings are compared by identity.
	 */
	@Override
	public final boolean accepts(QName name) {
		int len = names.length;

		String local = name.getLocalPart();
		String[] arr = this.names;

		if (prefixed) {
			String pfx = name.getPrefix();
			// The first entry is checked outside the loop. The constructor rejects an empty set,
			// so index 0 (and 1 when prefixed) always exists.
			if (arr[1] == local && arr[0] == pfx)
				return true;
			for (int i = 2; i < len; i = i + 2) {
				if (arr[i + 1] == local && arr[i] == pfx)
					return true;
			}
		} else {
			if (arr[0] == local)
				return true;
			for (int i = 1; i < len; i++) {
				if (arr[i] == local)
					return true;
			}
		}

		return false;
	}

	@Override
	public final void appendTo(StringBuilder s, String separator) {
		for (int i = 0; i < names.length; i++) {
			if (i > 0)
				s.append(separator);
			String arr[] = names;

			if (prefixed) {
				// This extra increment moves past the prefix, so arr[i] is the local part. The
				// loop's own increment then lands on the next prefix.
				String pfx = arr[i++];
				if (pfx != null) {
					s.append(pfx);
					s.append(':');
				}
			}
			s.append(arr[i]);
		}
	}

	@Override
	public final boolean hasElements() {
		return names.length > 0;

	}

}
