package app.codec;

final class StringTriple
{
	/**
	 * Creates a triple of strings.
	 * @param first A non-empty string.
	 * @param second A non-empty string.
	 * @param third A non-empty string.
	 */
	StringTriple(String first, String second, String third)
	{
		PdfUtils.hasText(first);
		PdfUtils.hasText(second);
		PdfUtils.hasText(third);
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * The second string. Should never be empty.
	 */
	final String getSecond() { return this.second; }

	private String first;

	/**
	 * The first string. Should never be empty.
	 */
	final String getFirst() { return this.first; }

	private String second;

	/**
	 * The third string. Should never be empty.
	 */
	final String getThird() { return this.third; }

	private String third;

	@Override
	public final boolean equals(Object value)
	{
		// A null argument is rejected before value.getClass() would dereference it.
		if (ReferenceUtil.referenceEquals(null, value)) { return false; }
		else if (ReferenceUtil.referenceEquals(this, value)) { return true; }
		else if (value.getClass() != StringTriple.class) { return false; }
		StringTriple b = (StringTriple)value;
		return  StringUtils4.equalsNullSafe(this.first , b.first) &&
				StringUtils4.equalsNullSafe(this.second, b.second) &&
				StringUtils4.equalsNullSafe(this.third , b.third);
	}

	@Override
	public final int hashCode()
	{
		// Each hash is mixed with the multiplier 397. Triples that are equal give equal hashes,
		// since both methods use the same three strings.
		return ((this.first.hashCode() * 397) ^ this.second.hashCode()) * 397 ^ this.third.hashCode();
	}
}
