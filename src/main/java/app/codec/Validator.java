package app.codec;

/**
 * Contract with two checks: verify accepts or rejects a pair of strings by returning a boolean,
 * while validate signals a rejected context by throwing ParseException2.
 */
public interface Validator {

	/**
	 * Checks the given pair of strings.
	 * @param targetName The first string.
	 * @param definition The second string.
	 * @return True if the pair is accepted, false if not.
	 */
	public abstract boolean verify(final String targetName, final String definition);
	
	/**
	 * Validates the given context.
	 * @throws ParseException2
	 */
	public abstract void validate(NamespaceContext2 context) throws ParseException2;
	
}
